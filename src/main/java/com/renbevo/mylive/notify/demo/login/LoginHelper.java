/*
 * Logs into the NetEase IM SDK through NimUIKit with an account and token. On success it records
 * the account in DemoCache, saves both credentials through Preferences, and then applies
 * notification settings. Message alerts and mixed push follow the user's "sb_notify_toggle" value.
 * The status bar config comes from UserPreferences, or from DemoCache's default when none is
 * stored, and is then handed to NIMClient. The failure and exception callbacks are empty, so a
 * failed login leaves the cache and the stored credentials as they were.
 */
package com.renbevo.mylive.notify.demo.login;

import com.renbevo.mylive.notify.demo.DemoCache;
import com.renbevo.mylive.notify.demo.config.preference.Preferences;
import com.renbevo.mylive.notify.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.yr.usermanager.UserManager;

public class LoginHelper {

    /**
     * Holds the future from the latest login call; each call replaces it.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    public static void login(final String account, final String token) {
        LoginInfo info = new LoginInfo(account, token);
        loginRequest = NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);
                // Credentials are persisted only after the SDK confirms the login, so a rejected
                // token is never saved.
                saveLoginInfo(account, token);
                // 初始化消息提醒配置
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }


    private static void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * The toggle is read from UserManager with true passed as the fallback, and the result is cast
     * to boolean. Both branches set message alerts and mixed push to the same value.
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        if ((boolean)UserManager.getInstance(DemoCache.getContext()).get("sb_notify_toggle",true)){
            NIMClient.toggleNotification(true);
            NIMClient.getService(MixPushService.class).enable(true);
        }else {
            NIMClient.toggleNotification(false);
            NIMClient.getService(MixPushService.class).enable(false);
        }

        // 初始化通知栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // The first run has no stored config, so the DemoCache default is used and saved; later
        // logins read it back from UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
}
