/*
 * Immutable bundle handed to session modules: the hosting activity, the session id in account, its
 * session type, and the ModuleProxy through which modules call back into the screen.
 */
package com.renbevo.mylive.chatroom.demo.im.session;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 会话的上下文：所在界面、会话id和类型、界面提供的能力
 */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
