/*
 * Holds a call kind and a page status for custom attachment code 14, with public constants naming
 * their values.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 对方女神直接邀请私聊自定义消息类
 */

public class GoddessInvitationAttachment extends CustomAttachment {


    public GoddessInvitationAttachment() {
        super(14);
    }

    private int invite_status;
    private int avchat_type;
    //未弹出页面
    public static int INVITE_STATUS_NO_POP = 2;
    //已弹出页面
    public static int INVITE_STATUS_POP = 1;
    //视频
    public static int INVITE_TYPE_BY_VIDEO = 1;
    //语音
    public static int INVITE_TYPE_BY_SOUND = 2;


    @Override
    protected void parseData(JSONObject data) {
        // The payload key "type" fills avchat_type. The inherited code is left untouched, so
        // getType still returns 14.
        avchat_type = data.getIntValue("type");
        // invite_status has no setter, so only parsing changes it. A missing key gives 0, which
        // matches none of the status constants.
        invite_status = data.getIntValue("invite_status");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", avchat_type);
        data.put("invite_status", invite_status);
        return data;
    }


    public int getInvite_status() {
        return invite_status;
    }


    public int getAvchat_type() {
        return avchat_type;
    }

    public void setAvchat_type(int avchat_type) {
        this.avchat_type = avchat_type;
    }
}
