/*
 * Holds one order as a row of the order list: OrderItemAdapter reads the nickname, avatar, skill,
 * amount, duration text and status text into a list item, and uses the integer status to choose
 * which action buttons the row shows. It has plain getters and setters with no checks, so any
 * field that is never set stays 0 or null.
 */
package com.renbevo.mylive.ucenter.okamiorders;

public class OrderData {

    private int order_id;
    /**
     * Numeric order state; OrderItemAdapter shows the take-order button for 2 and the two refund
     * buttons for 7.
     */
    private int status;
    private int user_id;
    /**
     * Kept as text and shown exactly as given, with no numeric parsing.
     */
    private String amount;
    private String user_avatar;
    private String user_nickname;
    private String skill_name;
    private String duration_text;
    private String status_text;

    public OrderData() {
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
