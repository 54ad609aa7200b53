// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.notify.demo.session.SessionHelper of the
// im area, which is not on main yet: only the P2P session start UWebViewActivity uses. Delete this
// file when the real one lands.
package com.renbevo.mylive.notify.demo.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
