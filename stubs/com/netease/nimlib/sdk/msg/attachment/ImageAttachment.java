// Stand-in for the NetEase IM SDK (msg.attachment.ImageAttachment): the payload of an image message.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment() {
    }
}
