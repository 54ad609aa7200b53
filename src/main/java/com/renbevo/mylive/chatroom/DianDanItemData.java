/*
 * A mutable bean for one queued user, with a getter and setter for each field; unset ints read 0
 * and unset strings read null.
 */
package com.renbevo.mylive.chatroom;

/**
 * 排麦队列中的一项
 */
public class DianDanItemData {
    /**
     * age, gender and okami_status are plain ints, and their setters do no range check.
     */
    private int age;
    private int gender;
    private String nickname;
    private String avatar;
    /**
     * yunxin_id is held as a String, unlike the int user_id of GiftToChooseItemData.
     */
    private String yunxin_id;
    private int okami_status;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public int getOkami_status() {
        return okami_status;
    }

    public void setOkami_status(int okami_status) {
        this.okami_status = okami_status;
    }
}
