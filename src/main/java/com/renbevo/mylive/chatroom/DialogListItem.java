/*
 * Immutable holder of an int icon, a game name and an order count, all set by the constructor,
 * whose argument order (icon, name, count) differs from the field order.
 */
package com.renbevo.mylive.chatroom;

public class DialogListItem {
    private String ordersNum;
    private int icon;
    private String gameName;

    public DialogListItem(int icon, String gameName, String ordersNum) {
        this.gameName = gameName;
        this.icon = icon;
        this.ordersNum = ordersNum;
    }

    public String getGameName() {
        return gameName;
    }

    public int getIcon() {
        return icon;
    }

    public String getOrdersNum() {
        return ordersNum;
    }
}
