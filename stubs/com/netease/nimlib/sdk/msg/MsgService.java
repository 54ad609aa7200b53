// Stand-in for the NetEase IM SDK (msg.MsgService): messages, sessions and custom notifications of
// the current account, kept by the in-process IM cloud (StubCloud).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    /** Sends a P2P message from the current account to msg.getSessionId(). */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        return StubCloud.get().sendMessage(msg);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return StubCloud.get().sendCustomNotification(notification);
    }

    /** Writes the message's status and local extension back to the stored copy. */
    public void updateIMMessage(IMMessage msg) {
        StubCloud.get().updateMessage(msg);
    }

    /** Stores a message (e.g. a tip) in the current account's session; notify delivers it to observers. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        return StubCloud.get().saveMessageToLocal(msg, notify);
    }

    public void deleteChattingHistory(IMMessage msg) {
        StubCloud.get().deleteMessage(msg);
    }

    /** The current account's sessions, newest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        return StubCloud.get().queryRecentContacts();
    }

    /** The messages of one session of the current account, oldest first. */
    public List<IMMessage> queryMessageListBlock(String sessionId) {
        return StubCloud.get().sessionMessages(sessionId);
    }

    /** Removes the session from the recent contacts; its messages stay. */
    public void deleteRecentContact(RecentContact recent) {
        StubCloud.get().deleteRecentContact(recent.getContactId());
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        StubCloud.get().clearUnreadCount(sessionId);
    }

    /** Custom attachments of received messages are parsed with this parser. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        StubCloud.get().parser = parser;
    }
}
