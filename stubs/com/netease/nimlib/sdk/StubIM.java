// Stand-in-only helper of the NetEase IM SDK stand-in (not part of the real SDK): lets a test act as
// other IM accounts against the in-process IM cloud, and read what the cloud holds. The app itself
// is the "current" client: the account logged in through NimUIKit.login / NIMClient.init.
// Events for the current client are posted to the main looper; idle it to deliver them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.StubMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StubIM {
    private StubIM() {
    }

    /** Forgets every account, message, session, notification, room, meeting room and registered observer. */
    public static void reset() {
        StubCloud.resetAll();
        AVChatManager.getInstance().resetRooms();
    }

    /** The account the app is logged in with, or null. */
    public static String currentAccount() {
        return StubCloud.get().currentAccount();
    }

    /** The current client's login state (LOGINED, LOGOUT, KICKOUT ...). */
    public static StatusCode status() {
        return StubCloud.get().status();
    }

    /** Sets an account's profile (name, avatar, extension such as "user_id"). */
    public static void putUser(String account, String name, String avatar, Map<String, Object> extension) {
        StubCloud.get().putUser(account, name, avatar, extension);
    }

    /**
     * Sends msg (built with MessageBuilder, its session id naming the receiver) as fromAccount.
     * Returns 200 on success.
     */
    public static int sendAs(String fromAccount, IMMessage msg) {
        return StubCloud.get().deliver(fromAccount, (StubMessage) msg).code();
    }

    /** Sends a text message from one account to another; returns the sender's copy. */
    public static IMMessage sendTextAs(String fromAccount, String toAccount, String text) {
        IMMessage msg = MessageBuilder.createTextMessage(toAccount, SessionTypeEnum.P2P, text);
        sendAs(fromAccount, msg);
        return msg;
    }

    /** Sends a custom notification (session id naming the receiver) as from. Returns 200 on success. */
    public static int sendCustomNotificationAs(String from, CustomNotification notification) {
        return StubCloud.get().deliverNotification(from, notification).code();
    }

    /** Every message copy the account holds (sent and received), oldest first. */
    public static List<IMMessage> messagesOf(String account) {
        return StubCloud.get().allMessagesOf(account);
    }

    /** The messages of the account's session with other, oldest first. */
    public static List<IMMessage> messagesBetween(String account, String other) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage m : messagesOf(account)) {
            if (other.equals(m.getSessionId())) {
                result.add(m);
            }
        }
        return result;
    }

    /** The custom notifications the account has received, oldest first (session id = sender). */
    public static List<CustomNotification> customNotificationsOf(String account) {
        return StubCloud.get().notificationsOf(account);
    }

    /** Unread count of the account's session with sessionId. */
    public static int unreadCount(String account, String sessionId) {
        return StubCloud.get().unreadCount(account, sessionId);
    }

    /** The current client is logged out by the cloud with KICKOUT. */
    public static void kickOut() {
        StubCloud.get().endSession(StatusCode.KICKOUT);
    }

    // ---------------------------------------------------------------- chat rooms

    /** Makes account the room's creator (a fixed member). */
    public static void setChatRoomCreator(String roomId, String account) {
        StubCloud.get().setRoomCreator(roomId, account);
    }

    public static void setChatRoomExtension(String roomId, Map<String, Object> extension) {
        StubCloud.get().setRoomExtension(roomId, extension);
    }

    /** Enters the room as account (creating the room if needed). Returns 200 on success. */
    public static int enterChatRoomAs(String account, String roomId) {
        return StubCloud.get().enterChatRoom(account, roomId).code();
    }

    public static void exitChatRoomAs(String account, String roomId) {
        StubCloud.get().exitChatRoom(account, roomId);
    }

    /** Puts the account out of the room (the app hears of it when it is the current account). */
    public static void kickOutOfChatRoom(String roomId, String account) {
        StubCloud.get().kickOut(roomId, account);
    }

    /** Sends a chat room text message as from. Returns 200, 13002 (not in room) or 13004 (muted). */
    public static int sendChatRoomTextAs(String from, String roomId, String text) {
        return sendChatRoomMessageAs(from, ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text));
    }

    /** Sends msg (built with ChatRoomMessageBuilder) as from. */
    public static int sendChatRoomMessageAs(String from, ChatRoomMessage msg) {
        return StubCloud.get().sendChatRoomMessage(from, msg).code();
    }

    /** Every message and notification of the room, oldest first. */
    public static List<ChatRoomMessage> chatRoomMessagesOf(String roomId) {
        return StubCloud.get().roomMessages(roomId);
    }

    /** Adds a queue item as account (transient: dropped when account leaves). */
    public static int updateChatRoomQueueAs(String account, String roomId, String key, String value, boolean isTransient) {
        return StubCloud.get().updateQueue(account, roomId, key, value, isTransient).code();
    }
}
