/*
 * Holds one row of the fast-chat list, filled by Gson from the boss_lists array by field name.
 * say_hello_status is the one field with a setter: submit sets it to 1 after a greeting is sent,
 * and the adapter offers a greeting only when it is 2.
 */
package com.renbevo.mylive.home.avchat;

class FastchatItemData {
    private int user_id;
    private String nickname;
    private String avatar;
    private String per_sign;
    private int say_hello_status;
    private int age;
    private String last_login_time;
    private int label;//0无标签,1-最新,2-最热



    public String getPer_sign() {
        return per_sign;
    }

    public int getAge() {
        return age;
    }

    public int getLabel() {
        return label;
    }

    public void setSay_hello_status(int say_hello_status) {
        this.say_hello_status = say_hello_status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getSay_hello_status() {
        return say_hello_status;
    }
}
