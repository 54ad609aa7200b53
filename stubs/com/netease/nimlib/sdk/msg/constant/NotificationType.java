// Stand-in for the NetEase IM SDK (msg.constant.NotificationType): kinds of chat room notifications.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomInfoUpdated,
    ChatRoomQueueChange,
    ChatRoomQueueBatchChange
}
