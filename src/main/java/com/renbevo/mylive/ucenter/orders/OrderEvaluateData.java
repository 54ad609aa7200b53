/*
 * Holds one order's evaluation with private fields and getters only, and no constructor arguments
 * or setters, so its values can only be filled reflectively, for example by a JSON mapper working
 * by field name.
 */
package com.renbevo.mylive.ucenter.orders;

public class OrderEvaluateData {
    private int evaluate_status; //1已评论 0未评论
    private int score; //评论等级
    private int okami_user_id; //大神id
    private String content; //评论内容
    private String okami_nickname; //大神用户昵称
    private String okami_avatar; //大神用户头像

    public int getEvaluate_status() {
        return evaluate_status;
    }

    public int getScore() {
        return score;
    }

    public int getOkami_user_id() {
        return okami_user_id;
    }

    public String getContent() {
        return content;
    }

    public String getOkami_nickname() {
        return okami_nickname;
    }

    public String getOkami_avatar() {
        return okami_avatar;
    }
}
