/*
 * Holds one coupon as a plain mutable bean: an id, an int type, a float calc_number, and string
 * fields for the name, remarks, expiry time and three text values. Each field has a matching
 * getter and setter and nothing else, so no value is checked or derived here.
 */
package com.renbevo.mylive.home.quick;

public class UsableCouponData {
    /**
     * Field names keep the snake_case form used by the other models in this package, which take
     * them from server JSON keys.
     */
    private int voucher_id;
    private int type;
    private float calc_number;
    private String name,remarks,expiry_time,text,text_a,text_b;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVoucher_id() {
        return voucher_id;
    }

    public int getType() {
        return type;
    }

    public float getCalc_number() {
        return calc_number;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public String getText_a() {
        return text_a;
    }

    public String getText_b() {
        return text_b;
    }

    public void setVoucher_id(int voucher_id) {
        this.voucher_id = voucher_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCalc_number(float calc_number) {
        this.calc_number = calc_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public void setText_a(String text_a) {
        this.text_a = text_a;
    }

    public void setText_b(String text_b) {
        this.text_b = text_b;
    }
}
