/*
 * Holds details about one live room: user id, accid, names, avatar, gender and age, three int
 * status values, announcement and welcome text, a room id string, pull and push URLs and a meeting
 * name. There is no constructor and only one setter, so apart from fav_status the values stay as
 * first filled.
 */
package com.renbevo.mylive.chatroom;

public class LiveRoomInfoData {

    private int user_id;
    private String yunxin_accid;
    private String name;
    private String nickname;
    private String avatar;
    /**
     * gender and age are ints and read as 0 when never filled.
     */
    private int gender;
    private int age;
    private int fav_status;
    private int okami_status;
    private int compere_status;
    private String announcement;
    private String welcome_speech;
    private String yunxin_room_id;
    private String rtmp_pull_url;
    private String push_url;
    private String meeting_name;

    public int getUser_id() {
        return user_id;
    }

    /**
     * fav_status is the only field with a setter, so it is the only value callers can update in
     * place.
     */
    public void setFav_status(int fav_status) {
        this.fav_status = fav_status;
    }

    public int getFav_status() {
        return fav_status;
    }

    public String getYunxin_room_id() {
        return yunxin_room_id;
    }

    public String getRtmp_pull_url() {
        return rtmp_pull_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getMeeting_name() {
        return meeting_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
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

    public int getOkami_status() {
        return okami_status;
    }

    public int getCompere_status() {
        return compere_status;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }
}
