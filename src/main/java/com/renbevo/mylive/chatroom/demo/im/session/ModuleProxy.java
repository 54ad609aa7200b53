package com.renbevo.mylive.chatroom.demo.im.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话界面提供给各模块的能力
 */
public interface ModuleProxy {
    // 发送消息
    boolean sendMessage(IMMessage msg);

    // 消息长按是否可用
    boolean isLongClickEnabled();

    // 收起输入面板
    void shouldCollapseInputPanel();

    // 是否已断开
    boolean isDisconnected();

    // 输入面板展开
    void onInputPanelExpand();
}
