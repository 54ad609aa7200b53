// Stand-in for the NetEase IM SDK (msg.constant.AttachStatusEnum): transfer state of a message's file.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
