package com.renbevo.mylive.notify.demo;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

/**
 * Builds the options the IM SDK starts with.
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // 云信缓存目录
        options.sdkStorageRootPath = getAppCacheDir(context);
        // 默认的状态栏通知配置，登录后未保存配置时使用
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = true;
        config.vibrate = true;
        options.statusBarNotificationConfig = config;
        DemoCache.setNotificationConfig(config);
        return options;
    }

    /**
     * The app's external cache folder (the internal one when no external storage is mounted) plus
     * "/nim", e.g. ".../cache/nim".
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/nim";
    }
}
