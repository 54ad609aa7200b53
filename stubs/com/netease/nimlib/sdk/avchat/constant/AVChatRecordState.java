// Stand-in for the NetEase AVChat SDK (avchat.constant.AVChatRecordState): how a call ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed,
    Rejected,
    Canceled
}
