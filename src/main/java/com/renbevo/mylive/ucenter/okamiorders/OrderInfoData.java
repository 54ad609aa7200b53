/*
 * Detail record for one order, which Gson fills in OrderDetailActivity.setData from the order-info
 * response by matching JSON keys to these field names. It has only getters, so callers never
 * change its values after parsing, and any key missing from the response leaves an int at 0 and a
 * string at null.
 */
package com.renbevo.mylive.ucenter.okamiorders;

public class OrderInfoData {

    private int order_id;
    /**
     * OrderDetailActivity starts the cancel countdown only when this is 2.
     */
    private int status;
    /**
     * Account id passed to SessionHelper.startP2PSession when the chat button is tapped.
     */
    private String user_yunxin_accid;
    private int cancel_count_down; // 取消订单的倒计时，单位秒
    private String status_text;
    private String status_describe;
    private String appeal_popup_text;
    private String appeal_qqgroup_text;
    private String appeal_qqgroup;
    private String skill_name;
    /**
     * Price, duration and the amounts are strings, displayed exactly as received.
     */
    private String price;
    private String duration;
    /**
     * A value of 1 makes the detail screen show discount_amount in the coupon row.
     */
    private int discount_status;
    private String discount_amount;
    private String actual_amount;
    private String order_sn;
    private String order_time;
    private int user_id;
    private String user_nickname;
    private String user_avatar;
    private String amount;

    /**
     * No-argument constructor, which lets Gson create the instance before it assigns the fields.
     */
    public OrderInfoData() {
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_yunxin_accid() {
        return user_yunxin_accid;
    }

    public int getDiscount_status() {
        return discount_status;
    }

    public int getCancel_count_down() {
        return cancel_count_down;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getStatus_describe() {
        return status_describe;
    }

    public String getAppeal_popup_text() {
        return appeal_popup_text;
    }

    public String getAppeal_qqgroup_text() {
        return appeal_qqgroup_text;
    }

    public String getAppeal_qqgroup() {
        return appeal_qqgroup;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getAmount() {
        return amount;
    }
}
