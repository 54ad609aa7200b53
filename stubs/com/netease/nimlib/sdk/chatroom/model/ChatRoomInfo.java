// Stand-in for the NetEase IM SDK (chatroom.model.ChatRoomInfo): a chat room's details.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Keeps only the room id, online count and extension; the SDK's ChatRoomInfo also carries the
 * room's name, creator and announcement, which this stub lacks.
 */
public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final int onlineUserCount;
    private final Map<String, Object> extension;

    public ChatRoomInfo(String roomId, int onlineUserCount, Map<String, Object> extension) {
        this.roomId = roomId;
        this.onlineUserCount = onlineUserCount;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
