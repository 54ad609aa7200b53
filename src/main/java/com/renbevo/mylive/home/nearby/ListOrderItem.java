/*
 * Fixed values for one nearby card: a drawable resource id and four display strings, all set once
 * by the constructor and only read back through getters.
 */
package com.renbevo.mylive.home.nearby;

public class ListOrderItem {
    private int photo;
    private String name;
    private String orderNum;
    private String prize;
    private String distance;

    public ListOrderItem(int photo, String name, String orderNum, String prize, String distance) {
        this.photo = photo;
        this.name = name;
        this.orderNum = orderNum;
        this.prize = prize;
        this.distance = distance;
    }

    /**
     * prize is stored as text, so the shown adapter sets it directly instead of formatting a
     * number.
     */
    public String getPrize() {
        return prize;
    }

    public int getPhoto() {
        return photo;
    }


    public String getName() {
        return name;
    }


    public String getOrderNum() {
        return orderNum;
    }


    public String getDistance() {
        return distance;
    }



}
