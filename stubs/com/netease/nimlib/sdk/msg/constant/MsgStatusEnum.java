// Stand-in for the NetEase IM SDK (msg.constant.MsgStatusEnum): the state of one message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
