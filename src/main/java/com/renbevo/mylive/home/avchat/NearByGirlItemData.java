/*
 * Holds one nearby-user entry whose fields Gson fills by name from JSON; distance is kept as text,
 * as received. As in the fast-chat row, say_hello_status is the one field with a setter, so the
 * greeting status can be changed in place while every other field stays read-only.
 */
package com.renbevo.mylive.home.avchat;

class NearByGirlItemData {
    private int user_id;
    private String nickname;
    private String avatar;
    private String yunxin_accid;
    private String per_sign;
    private int age;
    private int gender;
    private String distance;
    private int say_hello_status;

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getDistance() {
        return distance;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getSay_hello_status() {
        return say_hello_status;
    }

    public void setSay_hello_status(int say_hello_status) {
        this.say_hello_status = say_hello_status;
    }
}
