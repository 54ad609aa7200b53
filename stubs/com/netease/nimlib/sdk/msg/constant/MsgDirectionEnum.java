// Stand-in for the NetEase IM SDK (msg.constant.MsgDirectionEnum): sent (Out) or received (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
