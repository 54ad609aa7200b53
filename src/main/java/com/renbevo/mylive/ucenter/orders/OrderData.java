/*
 * Holds one order row of the order list: ids, a numeric status with its display text, amount, the
 * other party's nickname and avatar, skill name, duration text and appeal texts. AllOrdersFragment
 * fills a list of these from the server's order_lists array with Gson, which matches JSON keys to
 * these snake_case field names. After a cancel or confirm it rewrites status and status_text of a
 * row in place.
 */
package com.renbevo.mylive.ucenter.orders;

public class OrderData {

    /**
     * The amount stays a String, so it is kept exactly as the server sent it.
     */
    private String actual_amount;

    /**
     * status and status_text are updated as a pair after a cancel or confirm in AllOrdersFragment.
     */
    private int status, order_id, okami_user_id, evaluate_status;

    private String okami_nickname, okami_avatar, skill_name, status_text, duration_text;
    private String appeal_popup_text, appeal_qqgroup_text, appeal_qqgroup;

    public int getStatus() {
        return status;
    }

    public int getEvaluate_status() {
        return evaluate_status;
    }

    public int getOkami_user_id() {
        return okami_user_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public String getAppeal_popup_text() {
        return appeal_popup_text;
    }


    public String getAppeal_qqgroup() {
        return appeal_qqgroup;
    }


    public String getAppeal_qqgroup_text() {
        return appeal_qqgroup_text;
    }


    public String getDuration_text() {
        return duration_text;
    }

    public String getOkami_avatar() {
        return okami_avatar;
    }

    public String getOkami_nickname() {
        return okami_nickname;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getStatus_text() {
        return status_text;
    }

    /**
     * Gson writes fields directly, so parsing needs none of these setters; the order list calls
     * only setStatus and setStatus_text.
     */
    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOkami_user_id(int okami_user_id) {
        this.okami_user_id = okami_user_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOkami_nickname(String okami_nickname) {
        this.okami_nickname = okami_nickname;
    }

    public void setOkami_avatar(String okami_avatar) {
        this.okami_avatar = okami_avatar;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setAppeal_popup_text(String appeal_popup_text) {
        this.appeal_popup_text = appeal_popup_text;
    }

    public void setAppeal_qqgroup_text(String appeal_qqgroup_text) {
        this.appeal_qqgroup_text = appeal_qqgroup_text;
    }

    public void setAppeal_qqgroup(String appeal_qqgroup) {
        this.appeal_qqgroup = appeal_qqgroup;
    }
}
