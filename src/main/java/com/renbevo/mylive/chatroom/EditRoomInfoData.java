/*
 * Gson model of the API_CHATROOM_EDITINFO reply, filled by field name and with no setters;
 * EditChatRoomActivity shows the _cut fields in its labels and hands the full fields to the
 * editors.
 */
package com.renbevo.mylive.chatroom;

public class EditRoomInfoData {
    private String yunxin_room_id;
    private String name;
    private String announcement;
    private String welcome_speech;
    private String announcement_cut;
    private String welcome_speech_cut;

    public String getYunxin_room_id() {
        return yunxin_room_id;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getWelcome_speech() {
        return welcome_speech;
    }

    public String getAnnouncement_cut() {
        return announcement_cut;
    }

    public String getWelcome_speech_cut() {
        return welcome_speech_cut;
    }
}
