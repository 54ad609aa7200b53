// Stand-in for the NetEase IM SDK (chatroom.model.ChatRoomMember): one member of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;

/**
 * Holds only these eight fields; the SDK's ChatRoomMember also carries an extension map and
 * blacklist and temporary-mute state, which this stub cannot report.
 */
public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private MemberType memberType;
    private long enterTime;
    private boolean muted;
    private boolean online;

    public ChatRoomMember() {
    }

    public ChatRoomMember copy() {
        ChatRoomMember m = new ChatRoomMember();
        m.roomId = roomId;
        m.account = account;
        m.nick = nick;
        m.avatar = avatar;
        m.memberType = memberType;
        m.enterTime = enterTime;
        m.muted = muted;
        m.online = online;
        return m;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
