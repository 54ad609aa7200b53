/*
 * Holds eight values fixed at construction and exposes them only through getters. With no setters,
 * an instance does not change after it is built.
 */
package com.renbevo.mylive.ucenter.packet;

public class CouponWorkableItem {
    private String id;
    private String prize;
    private String orderTime;
    private String serviceTime;
    /**
     * The only numeric field; every other value is kept as the string that was passed in.
     */
    private int imgId;
    private String gameName;
    private String state;
    private String pay;

    /**
     * The parameters come in a different order from the field declarations, so callers pass imgId
     * first and pay last.
     */
    public CouponWorkableItem(int imgId,String id,String gameName,String state,String prize,String orderTime,String serviceTime,String pay){
        this.imgId = imgId;
        this.id = id;
        this.gameName = gameName;
        this.prize = prize;
        this.orderTime = orderTime;
        this.state = state;
        this.serviceTime = serviceTime;
        this.pay = pay;
    }

    public int getImgId() {
        return imgId;
    }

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

    public String getPrize() {
        return prize;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getState() {
        return state;
    }
}
