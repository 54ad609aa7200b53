// Stand-in for the NetEase IM SDK (msg.MessageBuilder): builds messages from the current account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.StubMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        StubMessage msg = create(sessionId, sessionType, MsgTypeEnum.text);
        msg.content = text;
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        StubMessage msg = create(sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getAbsolutePath());
        attachment.setDisplayName(displayName);
        msg.attachment = attachment;
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        StubMessage msg = create(sessionId, sessionType, MsgTypeEnum.custom);
        msg.attachment = attachment;
        return msg;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    private static StubMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        StubMessage msg = new StubMessage();
        msg.sessionId = sessionId;
        msg.sessionType = sessionType;
        msg.msgType = type;
        msg.fromAccount = StubCloud.get().currentAccount();
        return msg;
    }
}
