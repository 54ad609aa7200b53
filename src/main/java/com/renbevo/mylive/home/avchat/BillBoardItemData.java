package com.renbevo.mylive.home.avchat;

/**
 * Gson fills these fields by name from the ranking JSON. gold stays a string and is shown as-is.
 */
class BillBoardItemData {
    /**
     * nickname : 昵称
     * avatar : 头像
     * user_id : 用户id
     * gold : 爱心数量
     */

    private String nickname;//昵称
    private String avatar;//头像
    private int user_id;//用户id
    private String gold;//爱心数量

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getGold() {
        return gold;
    }
}
