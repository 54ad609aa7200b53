/*
 * Logs out by clearing NimUIKit state and DemoCache first, then calling the SDK AuthService logout
 * to reset the client's login state.
 */
package com.renbevo.mylive.notify.demo.login;

import com.renbevo.mylive.notify.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LogoutHelper {
    public static void logout() {
        // 清理缓存&注销监听
        NimUIKit.logout();
        DemoCache.clear();

        // 清理状态
        NIMClient.getService(AuthService.class).logout();
    }
}
