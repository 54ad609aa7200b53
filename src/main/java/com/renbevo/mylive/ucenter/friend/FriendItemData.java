/*
 * Holds one user row of the fans or follow list; Gson fills it from JSON keys that match the field
 * names, and both list adapters read it through its getters.
 */
package com.renbevo.mylive.ucenter.friend;

class FriendItemData {

    private int user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private String per_sign;
    private int age;
    private UserGrade user_grade; // 等级

    // 1:互相关注 2:单向关注
    private int follow_status;

    public int getFollow_status() {
        return follow_status;
    }

    public int getid() {
        return user_id;
    }

    public String getnickname() {
        return nickname;
    }

    public String getavatar() {
        return avatar;
    }

    public int getgender() {
        return gender;
    }

    public String getpersign() {
        return per_sign;
    }

    public int getage() {
        return age;
    }

    public UserGrade usergrade() {
        return user_grade;
    }

    /**
     * Grade label and colour string that the adapters put on a row's level badge through
     * setLeftText and setBG.
     */
    class UserGrade {
        private String grade;
        private String color;

        public String getgrade() {
            return grade;
        }

        public String getcolor() {
            return color;
        }
    }
}
