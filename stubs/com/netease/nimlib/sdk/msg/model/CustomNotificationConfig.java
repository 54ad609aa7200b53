// Stand-in for the NetEase IM SDK (msg.model.CustomNotificationConfig): push options of a custom
// notification (the stand-in has no push; it keeps them with the notification).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
