/*
 * Holds one chat room list entry: category name, numeric room id, avatar, name and online text.
 * The fields are private with no setters or constructor, so only reflection, as Gson uses, can
 * fill them.
 */
package com.renbevo.mylive.chatroom;

/**
 * 功能：聊天室列表项数据
 */
class ChatroomListItemData {
    private String class_name;
    private int room_id;
    private String avatar;
    private String name;
    private String online_text;

    public String getClass_name() {
        return class_name;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getOnline_text() {
        return online_text;
    }
}
