// Stand-in for the NetEase IM SDK (chatroom.constant.MemberQueryType): which members to list.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members: creator, managers, normal and muted (limited) members, online or not. */
    NORMAL,
    /** Guests in the room now. */
    GUEST
}
