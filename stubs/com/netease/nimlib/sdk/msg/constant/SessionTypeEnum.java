// Stand-in for the NetEase IM SDK (msg.constant.SessionTypeEnum): one-to-one session or chat room.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    ChatRoom
}
