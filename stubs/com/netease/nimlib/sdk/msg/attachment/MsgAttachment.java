// Stand-in for the NetEase IM SDK (msg.attachment.MsgAttachment): the payload of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The payload as JSON; send is true for the copy that goes to the receiver. */
    String toJson(boolean send);
}
