// Stand-in for the NetEase IM SDK (StatusBarNotificationConfig): status-bar alert settings. The
// stand-in posts no status-bar notifications; it only keeps the settings it is given.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
}
