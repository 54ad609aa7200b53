package com.renbevo.mylive.notify.demo.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * Opens the app's IM sessions.
 */
public class SessionHelper {

    /** Opens the one-to-one chat with the IM account. */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
