// Stand-in for the NetEase IM SDK: the one implementation of IMMessage. Each account keeps its own
// copy of a message (direction, status and local extension are per copy). The attachment object is
// not serialized; a copy read back from an Intent parses it again from its JSON.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK creates messages through MessageBuilder; here every field is public and can be set
 * directly.
 */
public class StubMessage implements IMMessage {
    public String uuid = UUID.randomUUID().toString();
    public String sessionId;
    public SessionTypeEnum sessionType;
    public String fromAccount;
    public String fromNick;
    public MsgTypeEnum msgType;
    public MsgStatusEnum status = MsgStatusEnum.sending;
    public MsgDirectionEnum direct = MsgDirectionEnum.Out;
    public String content;
    public long time = System.currentTimeMillis();
    public transient MsgAttachment attachment;
    public String attachStr;
    public AttachStatusEnum attachStatus = AttachStatusEnum.def;
    public HashMap<String, Object> remoteExtension;
    public HashMap<String, Object> localExtension;

    /** A copy with the same shared fields; per-client fields are set by the caller. */
    public StubMessage copyShared() {
        StubMessage copy = newInstanceOfSameKind();
        copy.uuid = uuid;
        copy.sessionType = sessionType;
        copy.fromAccount = fromAccount;
        copy.fromNick = fromNick;
        copy.msgType = msgType;
        copy.content = content;
        copy.time = time;
        copy.attachStr = attachStr;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return copy;
    }

    protected StubMessage newInstanceOfSameKind() {
        return new StubMessage();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = StubCloud.get().parseAttachment(msgType, attachStr);
        }
        return attachment;
    }

    @Override
    public String getAttachStr() {
        if (attachStr == null && attachment != null) {
            return attachment.toJson(false);
        }
        return attachStr;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        this.attachStatus = status;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension == null ? null : new HashMap<>(localExtension);
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        if (attachment != null) {
            attachStr = attachment.toJson(false);
        }
        out.defaultWriteObject();
    }

    @Override
    public String toString() {
        return "IMMessage{" + fromAccount + "->" + sessionId + " " + msgType + " " + content + "}";
    }
}
