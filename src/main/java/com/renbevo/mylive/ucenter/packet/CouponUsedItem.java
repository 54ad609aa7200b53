/*
 * Holds one voucher as Gson fills it from the voucher list response, matching field names to JSON
 * keys, with getters for the five text values the voucher rows display.
 */
package com.renbevo.mylive.ucenter.packet;

public class CouponUsedItem {

    private String name;
    private String remarks;
    private String expiry_time;
    private String text_b;
    private String text_a;
    private String gift_images;
    private String num;

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public String getText_b() {
        return text_b;
    }

    public String getText_a() {
        return text_a;
    }

}
