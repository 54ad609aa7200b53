/*
 * Both values are fixed by the constructor, and there are no setters, so a recipient cannot change
 * after it is created.
 */
package com.renbevo.mylive.chatroom;

/**
 * 送礼物可选的赠送对象
 */
public class GiftToChooseItemData {
    private String name;
    private int user_id;

    public GiftToChooseItemData(String name, int user_id) {
        this.name = name;
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public int getUser_id() {
        return user_id;
    }
}
