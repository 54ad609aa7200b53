/*
 * Holds one order as returned by the order info request. OrderDetailActivity fills it with Gson
 * from the top-level reply object, matching JSON keys to these field names, and afterwards reads
 * it only through the getters. Prices and amounts stay strings and are displayed unchanged.
 */
package com.renbevo.mylive.ucenter.orders;

public class OrderInfoData {
    private int order_id; //订单id
    /**
     * The detail screen reacts to 2, with the cancel countdown, and to 10, with the appeal block;
     * other values only change the texts shown.
     */
    private int status; //状态码
    /**
     * Passed to SessionHelper to open a one-to-one chat from the detail screen.
     */
    private String okami_yunxin_accid; //云信id
    private int okami_user_id; //用户id

    private String status_text; //大标题 状态文字
    private String status_describe; //小标题 状态文字描述
    private String appeal_popup_text; //提示
    private String appeal_qqgroup_text; //交易群提示
    /**
     * The value the appeal button copies to the clipboard, while appeal_qqgroup_text is the hint
     * shown on screen.
     */
    private String appeal_qqgroup; //交易群
    /**
     * Given in seconds; the detail screen multiplies it by 1000 for its CountDownTimer.
     */
    private int cancel_count_down; //取消订单倒计时
    /**
     * A value of 1 makes the detail screen show discount_amount in the coupon row.
     */
    private int discount_status;
    private String discount_amount;
    private String okami_nickname;//用户昵称
    private String okami_avatar; //用户头像
    private String skill_name; //技能
    private String price; //单价
    private String duration; //时长
    private String actual_amount; //实付款
    private String order_sn; //订单编号
    private String order_time; //下单时间

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getOkami_yunxin_accid() {
        return okami_yunxin_accid;
    }

    public int getOkami_user_id() {
        return okami_user_id;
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

    public String getOkami_nickname() {
        return okami_nickname;
    }

    public String getOkami_avatar() {
        return okami_avatar;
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
}
