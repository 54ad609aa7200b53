// Stand-in for the NetEase IM SDK (SDKOptions): start-up options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Folder for the SDK's files (thumbnails of received media). */
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
