// Stand-in for the NetEase IM SDK (msg.constant.MsgTypeEnum): the kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    location,
    avchat,
    notification,
    tip,
    custom
}
