/*
 * Holds the display values of one order record, text fields plus an image resource id, set once in
 * the constructor and only read back through getters, as the list adapter does when it fills a
 * row.
 */
package com.renbevo.mylive.ucenter.okamiorders.else_class;

public class OrderRecordItem {
    private String id;
    private String gameName;
    private String orderTime;
    private String state;
    private String serviceTime;
    private String pay;
    private int imgId;

    /**
     * Arguments take state before orderTime, unlike the field order, so callers must pass them in
     * this order.
     */
    public OrderRecordItem(int imgId, String id, String gameName, String state, String orderTime, String serviceTime, String pay){
        this.imgId = imgId;
        this.id = id;
        this.gameName = gameName;
        this.orderTime = orderTime;
        this.state = state;
        this.serviceTime = serviceTime;
        this.pay = pay;
    }

    public int getImgId(){return imgId;}

    public String getId() {
        return id;
    }

    public String getGameName() {
        return gameName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPay() {
        return pay;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getState() {
        return state;
    }
}
