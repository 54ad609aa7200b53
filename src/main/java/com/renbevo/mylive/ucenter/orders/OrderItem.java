/*
 * Immutable value for one hand-built order row: the constructor sets every field, and only getters
 * follow. The constructor takes stateText before pay, unlike the field order, and both are
 * strings, so swapped arguments still compile.
 */
package com.renbevo.mylive.ucenter.orders;

public class OrderItem {

    //自制item实体
    //用来制作订单信息活动item
    private int imgId;
    private String id;
    private String gameName;
    private int state;
    private String pay;
    private String stateText;

    public OrderItem(int imgId, String id, String gameName, int state, String stateText, String pay){
        this.imgId = imgId;
        this.id = id;
        this.gameName = gameName;
        this.state = state;
        this.pay = pay;
        this.stateText = stateText;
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

    public String getPay() {
        return pay;
    }

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }
}
