// Stand-in for the NetEase IM SDK (msg.attachment.MsgAttachmentParser): turns a custom message's
// JSON back into the app's attachment object.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
