// Stand-in for the NetEase IM SDK (chatroom.ChatRoomService): chat rooms of the in-process IM cloud,
// used as the current account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;

public class ChatRoomService {

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return StubCloud.get().enterChatRoom(StubCloud.get().currentAccount(), data.getRoomId());
    }

    public void exitChatRoom(String roomId) {
        StubCloud.get().exitChatRoom(StubCloud.get().currentAccount(), roomId);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return StubCloud.get().fetchRoomInfo(roomId);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        return StubCloud.get().sendChatRoomMessage(StubCloud.get().currentAccount(), msg);
    }

    /** Adds or replaces a queue item; isTransient items are dropped when their owner leaves the room. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return StubCloud.get().updateQueue(StubCloud.get().currentAccount(), roomId, key, value, isTransient);
    }

    /** Takes out the item with the key (the first item when key is empty). */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return StubCloud.get().pollQueue(roomId, key);
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return StubCloud.get().fetchQueue(roomId);
    }

    /** Members of the kind, newest entry first, that entered before time (0: now), at most limit. */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return StubCloud.get().fetchRoomMembers(roomId, type, time, limit);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        return StubCloud.get().markMuted(isAdd, option.getRoomId(), option.getAccount());
    }
}
