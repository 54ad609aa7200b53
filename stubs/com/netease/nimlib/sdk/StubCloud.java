// Stand-in for the NetEase IM SDK: the in-process IM cloud behind every stand-in service. It keeps
// accounts, per-account copies of P2P messages, sessions with unread counts, received custom
// notifications and chat rooms (members, queue, messages). The "current" client is the one
// logged-in account (NIMClient's login state); its observers get events on the main thread. Other
// accounts are played by tests through StubIM.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.StubChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StubMessage;
import com.netease.nimlib.sdk.msg.model.StubRecentContact;
import com.netease.nimlib.sdk.uinfo.model.StubUserInfo;
import com.netease.nimlib.sdk.util.Entry;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class StubCloud {
    private static volatile StubCloud instance = new StubCloud();

    public static StubCloud get() {
        return instance;
    }

    /** Drops all state and all observers (StubIM.reset). */
    static synchronized void resetAll() {
        instance = new StubCloud();
    }

    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void emit(final List<Observer<T>> list, final T event) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }

    // ---- observers of the current client ----
    public final List<Observer<StatusCode>> onlineStatusObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<ChatRoomMessage>>> roomMessageObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<ChatRoomKickOutEvent>> roomKickObservers = new CopyOnWriteArrayList<>();

    // ---- client settings ----
    public volatile boolean notificationEnabled = true;
    public volatile boolean mixPushEnabled = true;
    public volatile StatusBarNotificationConfig statusBarConfig;
    public volatile MsgAttachmentParser parser;
    private Context context;
    private SDKOptions options;

    // ---- cloud state ----
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    private long lastTime;
    private final Map<String, StubUserInfo> users = new LinkedHashMap<>();
    private final Map<String, List<StubMessage>> messages = new HashMap<>();
    private final Map<String, LinkedHashMap<String, StubRecentContact>> recents = new HashMap<>();
    private final Map<String, List<CustomNotification>> notifications = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();

    private static final class Room {
        final String id;
        String creator;
        final HashMap<String, Object> extension = new HashMap<>();
        final LinkedHashMap<String, ChatRoomMember> members = new LinkedHashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientOwner = new HashMap<>();
        final List<StubChatRoomMessage> messages = new ArrayList<>();

        Room(String id) {
            this.id = id;
        }

        int onlineCount() {
            int n = 0;
            for (ChatRoomMember m : members.values()) {
                if (m.isOnline()) {
                    n++;
                }
            }
            return n;
        }
    }

    private StubCloud() {
    }

    public synchronized void init(Context context, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** A folder under the SDK storage root (or the app cache). */
    public synchronized String storageDir(String sub) {
        String root = options != null && !TextUtils.isEmpty(options.sdkStorageRootPath) ? options.sdkStorageRootPath
                : (context != null ? context.getCacheDir().getAbsolutePath() + "/nim" : System.getProperty("java.io.tmpdir") + "/nim");
        File dir = new File(root, sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private long nextTime() {
        long t = System.currentTimeMillis();
        if (t <= lastTime) {
            t = lastTime + 1;
        }
        lastTime = t;
        return t;
    }

    // ------------------------------------------------------------------ auth

    public synchronized String currentAccount() {
        return current;
    }

    public synchronized StatusCode status() {
        return status;
    }

    /** Logs the account in as the current client; any non-empty account and token are accepted. */
    public synchronized boolean login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return false;
        }
        if (current != null && !current.equals(info.getAccount())) {
            leaveAllRooms(current);
        }
        current = info.getAccount();
        ensureUser(current);
        // Both states are set and posted to the observers at once, with no network step; in the
        // NIM SDK, LOGINED comes only after the server has answered the login.
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        List<RecentContact> recent = queryRecentContacts();
        if (!recent.isEmpty()) {
            emit(recentObservers, recent);
        }
        return true;
    }

    public synchronized void logout() {
        endSession(StatusCode.LOGOUT);
    }

    /** The current client loses its login with the given state (e.g. KICKOUT). */
    public synchronized void endSession(StatusCode code) {
        if (current == null) {
            return;
        }
        leaveAllRooms(current);
        current = null;
        setStatus(code);
    }

    private void setStatus(StatusCode code) {
        status = code;
        emit(onlineStatusObservers, code);
    }

    // ------------------------------------------------------------------ users

    public synchronized void putUser(String account, String name, String avatar, Map<String, Object> extension) {
        users.put(account, new StubUserInfo(account, name, avatar, extension));
    }

    /**
     * The accounts that the app's server registered, looked up as the server holds them now; like
     * accounts in a real cloud, they outlive a reset.
     */
    private static volatile Function<String, StubUserInfo> registered = account -> null;

    /** Called by the app's server: the profiles (name, avatar) of the accounts it registered. */
    public static void setRegisteredAccounts(Function<String, StubUserInfo> accounts) {
        registered = accounts;
    }

    public synchronized StubUserInfo userInfo(String account) {
        if (account == null) {
            return null;
        }
        StubUserInfo info = users.get(account);
        return info != null ? info : registered.apply(account);
    }

    private void ensureUser(String account) {
        if (account != null && userInfo(account) == null) {
            users.put(account, new StubUserInfo(account, account, null, null));
        }
    }

    private String nickOf(String account) {
        StubUserInfo info = userInfo(account);
        return info == null ? account : info.getName();
    }

    // ------------------------------------------------------------------ P2P messages

    public synchronized StubFuture<Void> sendMessage(IMMessage msg) {
        if (current == null) {
            return StubFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        return deliver(current, (StubMessage) msg);
    }

    /** Sends msg from "from" to msg.getSessionId(): the sender keeps msg, the receiver gets a copy. */
    public synchronized StubFuture<Void> deliver(String from, StubMessage msg) {
        final String to = msg.sessionId;
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ensureUser(from);
        ensureUser(to);
        msg.sessionType = SessionTypeEnum.P2P;
        msg.fromAccount = from;
        msg.fromNick = nickOf(from);
        msg.direct = MsgDirectionEnum.Out;
        msg.time = nextTime();
        msg.status = MsgStatusEnum.success;
        MsgAttachment attachment = msg.getAttachment();
        // Unlike the NIM SDK, which uploads the file to its storage before the message goes out
        // and reports progress on the way, this stub sets attachStatus to transferred at once and
        // sends no progress events.
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            if (TextUtils.isEmpty(file.getUrl()) && !TextUtils.isEmpty(file.getPath())) {
                // the "upload": the receiver fetches the sender's file
                file.setUrl(Uri.fromFile(new File(file.getPath())).toString());
            }
            msg.attachStatus = AttachStatusEnum.transferred;
        }
        if (attachment != null) {
            msg.attachStr = attachment.toJson(false);
        }
        messagesOf(from).add(msg);
        StubRecentContact senderSession = recent(from, to);
        senderSession.last = msg;

        StubMessage copy = msg.copyShared();
        copy.sessionId = from;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.unread;
        copy.attachStatus = AttachStatusEnum.def;
        if (attachment != null) {
            copy.attachStr = attachment.toJson(true);
        }
        messagesOf(to).add(copy);
        StubRecentContact receiverSession = recent(to, from);
        receiverSession.last = copy;
        receiverSession.unread++;

        if (to.equals(current)) {
            emit(receiveObservers, Collections.<IMMessage>singletonList(copy));
            emit(recentObservers, Collections.<RecentContact>singletonList(receiverSession));
        }
        if (from.equals(current)) {
            emit(recentObservers, Collections.<RecentContact>singletonList(senderSession));
        }
        return StubFuture.success(null);
    }

    /**
     * Sends msg as the backend does in from's name: as deliver, and when from is logged in here its
     * receive observers also hear the sender's copy, its attachment as the app's parser makes it.
     */
    public synchronized StubFuture<Void> deliverOnBehalf(String from, StubMessage msg) {
        StubFuture<Void> result = deliver(from, msg);
        msg.attachment = null;
        if (result.code() == ResponseCode.RES_SUCCESS && from.equals(current)) {
            emit(receiveObservers, Collections.<IMMessage>singletonList(msg));
        }
        return result;
    }

    public synchronized StubFuture<Void> saveMessageToLocal(IMMessage m, boolean notify) {
        if (current == null) {
            return StubFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        StubMessage msg = (StubMessage) m;
        if (msg.fromAccount == null) {
            msg.fromAccount = current;
        }
        msg.time = nextTime();
        messagesOf(current).add(msg);
        recent(current, msg.sessionId).last = msg;
        if (notify) {
            emit(receiveObservers, Collections.<IMMessage>singletonList(msg));
        }
        return StubFuture.success(null);
    }

    public synchronized void updateMessage(IMMessage m) {
        if (current == null) {
            return;
        }
        for (StubMessage stored : messagesOf(current)) {
            if (stored != m && stored.uuid.equals(m.getUuid()) && eq(stored.sessionId, m.getSessionId())) {
                stored.status = m.getStatus();
                stored.content = m.getContent();
                stored.attachStatus = m.getAttachStatus();
                stored.setLocalExtension(m.getLocalExtension());
            }
        }
    }

    public synchronized void deleteMessage(IMMessage m) {
        if (current == null) {
            return;
        }
        List<StubMessage> list = messagesOf(current);
        Iterator<StubMessage> it = list.iterator();
        while (it.hasNext()) {
            StubMessage stored = it.next();
            if (stored.uuid.equals(m.getUuid()) && eq(stored.sessionId, m.getSessionId())) {
                it.remove();
            }
        }
        StubRecentContact rc = recentsOf(current).get(m.getSessionId());
        if (rc != null && rc.last != null && rc.last.getUuid().equals(m.getUuid())) {
            rc.last = null;
            for (StubMessage stored : list) {
                if (eq(stored.sessionId, m.getSessionId())) {
                    rc.last = stored;
                }
            }
        }
    }

    public synchronized List<IMMessage> sessionMessages(String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        if (current != null) {
            for (StubMessage m : messagesOf(current)) {
                if (eq(m.sessionId, sessionId)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    public synchronized List<RecentContact> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        if (current == null) {
            return result;
        }
        for (StubRecentContact rc : recentsOf(current).values()) {
            if (rc.last != null) {
                result.add(rc);
            }
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return result;
    }

    public synchronized void clearUnreadCount(String sessionId) {
        if (current == null) {
            return;
        }
        for (StubMessage m : messagesOf(current)) {
            if (eq(m.sessionId, sessionId) && m.direct == MsgDirectionEnum.In && m.status == MsgStatusEnum.unread) {
                m.status = MsgStatusEnum.read;
            }
        }
        StubRecentContact rc = recentsOf(current).get(sessionId);
        if (rc != null) {
            rc.unread = 0;
            emit(recentObservers, Collections.<RecentContact>singletonList(rc));
        }
    }

    /** Drops the current account's session with sessionId from its recent contacts (messages stay). */
    public synchronized void deleteRecentContact(String sessionId) {
        if (current != null) {
            recentsOf(current).remove(sessionId);
        }
    }

    /** Turns the JSON of a received attachment back into an object (custom ones through the app's parser). */
    public MsgAttachment parseAttachment(MsgTypeEnum type, String attach) {
        if (type == null || attach == null) {
            return null;
        }
        switch (type) {
            case image: {
                ImageAttachment a = new ImageAttachment();
                a.readStubJson(attach);
                return a;
            }
            case video: {
                VideoAttachment a = new VideoAttachment();
                a.readStubJson(attach);
                return a;
            }
            case custom: {
                MsgAttachmentParser p = parser;
                return p == null ? null : p.parse(attach);
            }
            case notification:
                try {
                    JSONObject json = new JSONObject(attach);
                    Map<String, Object> ext = new HashMap<>();
                    JSONObject e = json.optJSONObject("ext");
                    if (e != null) {
                        Iterator<String> keys = e.keys();
                        while (keys.hasNext()) {
                            String k = keys.next();
                            ext.put(k, e.get(k));
                        }
                    }
                    return new ChatRoomNotificationAttachment(NotificationType.valueOf(json.getString("type")), ext);
                } catch (Exception e) {
                    return null;
                }
            default:
                return null;
        }
    }

    private List<StubMessage> messagesOf(String account) {
        List<StubMessage> list = messages.get(account);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(account, list);
        }
        return list;
    }

    private LinkedHashMap<String, StubRecentContact> recentsOf(String account) {
        LinkedHashMap<String, StubRecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private StubRecentContact recent(String account, String sessionId) {
        LinkedHashMap<String, StubRecentContact> map = recentsOf(account);
        StubRecentContact rc = map.get(sessionId);
        if (rc == null) {
            rc = new StubRecentContact(sessionId);
            map.put(sessionId, rc);
        }
        return rc;
    }

    /** Stand-in view for tests: every message copy the account holds, oldest first. */
    public synchronized List<IMMessage> allMessagesOf(String account) {
        return new ArrayList<IMMessage>(messagesOf(account));
    }

    public synchronized int unreadCount(String account, String sessionId) {
        StubRecentContact rc = recentsOf(account).get(sessionId);
        return rc == null ? 0 : rc.unread;
    }

    // ------------------------------------------------------------------ custom notifications

    public synchronized StubFuture<Void> sendCustomNotification(CustomNotification n) {
        if (current == null) {
            return StubFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        return deliverNotification(current, n);
    }

    public synchronized StubFuture<Void> deliverNotification(String from, CustomNotification n) {
        String to = n.getSessionId();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ensureUser(from);
        ensureUser(to);
        CustomNotification received = new CustomNotification();
        received.setSessionId(from);
        received.setSessionType(n.getSessionType());
        received.setFromAccount(from);
        received.setContent(n.getContent());
        received.setSendToOnlineUserOnly(n.isSendToOnlineUserOnly());
        received.setConfig(n.getConfig());
        received.setApnsText(n.getApnsText());
        received.setTime(nextTime());
        List<CustomNotification> list = notifications.get(to);
        if (list == null) {
            list = new ArrayList<>();
            notifications.put(to, list);
        }
        // The notification is stored for the receiver whether or not it is logged in;
        // isSendToOnlineUserOnly is only copied onto it, whereas the NIM SDK does not keep such a
        // notification for a receiver who is offline.
        list.add(received);
        if (to.equals(current)) {
            emit(notificationObservers, received);
        }
        return StubFuture.success(null);
    }

    public synchronized List<CustomNotification> notificationsOf(String account) {
        List<CustomNotification> list = notifications.get(account);
        return list == null ? new ArrayList<CustomNotification>() : new ArrayList<>(list);
    }

    // ------------------------------------------------------------------ chat rooms

    private Room room(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            r = new Room(roomId);
            rooms.put(roomId, r);
        }
        return r;
    }

    public synchronized void setRoomCreator(String roomId, String account) {
        room(roomId).creator = account;
        ChatRoomMember m = room(roomId).members.get(account);
        if (m != null) {
            m.setMemberType(MemberType.CREATOR);
        }
    }

    public synchronized void setRoomExtension(String roomId, Map<String, Object> extension) {
        Room r = room(roomId);
        r.extension.clear();
        if (extension != null) {
            r.extension.putAll(extension);
        }
    }

    private boolean currentIn(Room r) {
        if (current == null) {
            return false;
        }
        ChatRoomMember m = r.members.get(current);
        return m != null && m.isOnline();
    }

    private ChatRoomInfo info(Room r) {
        return new ChatRoomInfo(r.id, r.onlineCount(), new HashMap<>(r.extension));
    }

    public synchronized StubFuture<EnterChatRoomResultData> enterChatRoom(String account, String roomId) {
        if (TextUtils.isEmpty(account)) {
            return StubFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        if (TextUtils.isEmpty(roomId)) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ensureUser(account);
        Room r = room(roomId);
        ChatRoomMember m = r.members.get(account);
        if (m == null) {
            m = new ChatRoomMember();
            m.setRoomId(roomId);
            m.setAccount(account);
            m.setMemberType(account.equals(r.creator) ? MemberType.CREATOR : MemberType.GUEST);
            r.members.put(account, m);
        }
        m.setNick(nickOf(account));
        m.setAvatar(userInfo(account).getAvatar());
        m.setEnterTime(nextTime());
        m.setOnline(true);
        if (account.equals(current)) {
            emit(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("account", account);
        roomNotification(r, NotificationType.ChatRoomMemberIn, ext);
        return StubFuture.success(new EnterChatRoomResultData(info(r), m.copy()));
    }

    public synchronized void exitChatRoom(String account, String roomId) {
        Room r = rooms.get(roomId);
        if (account == null || r == null) {
            return;
        }
        ChatRoomMember m = r.members.get(account);
        if (m == null || !m.isOnline()) {
            return;
        }
        // Leaving or being kicked posts no member-exit or member-kicked notification into the
        // room, so the members still inside are not told; the NIM chat room does tell them. A
        // notification is posted here only when transient queue keys were dropped.
        m.setOnline(false);
        if (m.getMemberType() == MemberType.GUEST) {
            r.members.remove(account);
        }
        boolean queueChanged = false;
        Iterator<Map.Entry<String, String>> it = r.transientOwner.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (account.equals(e.getValue())) {
                r.queue.remove(e.getKey());
                it.remove();
                queueChanged = true;
            }
        }
        if (queueChanged) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("event", "POLL");
            ext.put("account", account);
            roomNotification(r, NotificationType.ChatRoomQueueBatchChange, ext);
        }
    }

    private void leaveAllRooms(String account) {
        for (Room r : new ArrayList<>(rooms.values())) {
            exitChatRoom(account, r.id);
        }
    }

    /** Puts the account out of the room; the current client is told through observeKickOutEvent. */
    public synchronized void kickOut(String roomId, String account) {
        boolean wasCurrent = account != null && account.equals(current) && rooms.containsKey(roomId)
                && currentIn(rooms.get(roomId));
        exitChatRoom(account, roomId);
        if (wasCurrent) {
            emit(roomKickObservers, new ChatRoomKickOutEvent(roomId));
        }
    }

    public synchronized StubFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? StubFuture.<ChatRoomInfo>failed(ResponseCode.RES_ENONEXIST) : StubFuture.success(info(r));
    }

    public synchronized StubFuture<Void> sendChatRoomMessage(String from, ChatRoomMessage message) {
        StubChatRoomMessage msg = (StubChatRoomMessage) message;
        Room r = rooms.get(msg.sessionId);
        ChatRoomMember m = r == null || from == null ? null : r.members.get(from);
        if (m == null || !m.isOnline()) {
            return StubFuture.failed(ResponseCode.RES_CHATROOM_NOT_IN);
        }
        if (m.isMuted()) {
            return StubFuture.failed(ResponseCode.RES_CHATROOM_MUTED);
        }
        post(r, from, msg, false);
        return StubFuture.success(null);
    }

    /** A message the server sends into the room in from's name: every member in the room gets it, from too. */
    public synchronized void sendChatRoomMessageOnBehalf(String from, ChatRoomMessage message) {
        StubChatRoomMessage msg = (StubChatRoomMessage) message;
        Room r = rooms.get(msg.sessionId);
        if (r != null) {
            post(r, from, msg, true);
        }
    }

    private void post(Room r, String from, StubChatRoomMessage msg, boolean toSender) {
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.fromAccount = from;
        msg.fromNick = nickOf(from);
        msg.direct = MsgDirectionEnum.Out;
        msg.status = MsgStatusEnum.success;
        msg.time = nextTime();
        MsgAttachment attachment = msg.getAttachment();
        if (attachment != null) {
            msg.attachStr = attachment.toJson(true);
        }
        r.messages.add(msg);
        if (toSender || !from.equals(current)) {
            deliverToCurrent(r, msg);
        }
    }

    private void roomNotification(Room r, NotificationType type, Map<String, Object> ext) {
        StubChatRoomMessage msg = new StubChatRoomMessage();
        msg.sessionId = r.id;
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.msgType = MsgTypeEnum.notification;
        msg.status = MsgStatusEnum.success;
        msg.time = nextTime();
        ChatRoomNotificationAttachment attachment = new ChatRoomNotificationAttachment(type, ext);
        msg.attachment = attachment;
        msg.attachStr = attachment.toJson(true);
        r.messages.add(msg);
        deliverToCurrent(r, msg);
    }

    private void deliverToCurrent(Room r, StubChatRoomMessage msg) {
        if (!currentIn(r)) {
            return;
        }
        StubChatRoomMessage copy = (StubChatRoomMessage) msg.copyShared();
        copy.sessionId = r.id;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.success;
        copy.attachment = msg.attachment instanceof ChatRoomNotificationAttachment ? msg.attachment : null;
        emit(roomMessageObservers, Collections.<ChatRoomMessage>singletonList(copy));
    }

    public synchronized List<ChatRoomMessage> roomMessages(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new ArrayList<ChatRoomMessage>() : new ArrayList<ChatRoomMessage>(r.messages);
    }

    public synchronized StubFuture<Void> updateQueue(String account, String roomId, String key, String value, boolean isTransient) {
        Room r = rooms.get(roomId);
        if (r == null || TextUtils.isEmpty(key)) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        r.queue.put(key, value);
        if (isTransient && account != null) {
            r.transientOwner.put(key, account);
        } else {
            r.transientOwner.remove(key);
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("event", "OFFER");
        ext.put("key", key);
        ext.put("content", value);
        roomNotification(r, NotificationType.ChatRoomQueueChange, ext);
        return StubFuture.success(null);
    }

    public synchronized StubFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Room r = rooms.get(roomId);
        if (r == null || r.queue.isEmpty()) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        if (TextUtils.isEmpty(key)) {
            key = r.queue.keySet().iterator().next();
        }
        if (!r.queue.containsKey(key)) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        String value = r.queue.remove(key);
        r.transientOwner.remove(key);
        Map<String, Object> ext = new HashMap<>();
        ext.put("event", "POLL");
        ext.put("key", key);
        ext.put("content", value);
        roomNotification(r, NotificationType.ChatRoomQueueChange, ext);
        return StubFuture.success(new Entry<>(key, value));
    }

    public synchronized StubFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : r.queue.entrySet()) {
            list.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return StubFuture.success(list);
    }

    public synchronized StubFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<ChatRoomMember> list = new ArrayList<>();
        for (ChatRoomMember m : r.members.values()) {
            boolean kind = type == MemberQueryType.GUEST ? m.getMemberType() == MemberType.GUEST && m.isOnline()
                    : m.getMemberType().isFixed();
            if (kind && (time <= 0 || m.getEnterTime() < time)) {
                list.add(m.copy());
            }
        }
        Collections.sort(list, new Comparator<ChatRoomMember>() {
            @Override
            public int compare(ChatRoomMember a, ChatRoomMember b) {
                return Long.compare(b.getEnterTime(), a.getEnterTime());
            }
        });
        if (limit > 0 && list.size() > limit) {
            list = new ArrayList<>(list.subList(0, limit));
        }
        return StubFuture.success(list);
    }

    public synchronized StubFuture<ChatRoomMember> markMuted(boolean isAdd, String roomId, String account) {
        Room r = rooms.get(roomId);
        ChatRoomMember m = r == null ? null : r.members.get(account);
        if (m == null) {
            return StubFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        m.setMuted(isAdd);
        if (isAdd && m.getMemberType() == MemberType.GUEST) {
            m.setMemberType(MemberType.LIMITED);
        } else if (!isAdd && m.getMemberType() == MemberType.LIMITED) {
            m.setMemberType(MemberType.GUEST);
            if (!m.isOnline()) {
                r.members.remove(account);
            }
        }
        return StubFuture.success(m.copy());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
