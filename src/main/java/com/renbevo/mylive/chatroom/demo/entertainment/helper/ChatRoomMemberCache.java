/*
 * Process-wide cache of chat room members, keyed first by room id and then by account.
 * saveMyMember fills it and getChatRoomMember reads it, both under the instance lock.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室成员缓存：按聊天室保存自己进入时的成员信息
 */
public class ChatRoomMemberCache {

    private static ChatRoomMemberCache instance;

    /**
     * Room id maps to (account maps to member). An inner map is created on the first save for its
     * room, and no method here removes entries.
     */
    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    public synchronized void saveMyMember(ChatRoomMember member) {
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            cache.put(member.getRoomId(), members);
        }
        // A second save for the same room and account replaces the earlier member.
        members.put(member.getAccount(), member);
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        // Returns null both when the room has no entry and when the account is unknown in that
        // room.
        return members == null ? null : members.get(account);
    }
}
