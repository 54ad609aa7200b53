package com.renbevo.mylive.notify.demo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Process-wide IM state: the application context, the logged-in IM account and the default
 * status-bar notification config built with the SDK options.
 */
public class DemoCache {

    /**
     * Only the application context is stored (IMHelper passes getApplicationContext()).
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig;

    public static void setContext(Context context) {
        DemoCache.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * Forgets the account on logout; the context and the notification config stay.
     */
    public static void clear() {
        account = null;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
