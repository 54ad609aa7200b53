package com.renbevo.mylive.home.recommend;

/**
 * One comment on a skill (an evaluate_lists entry); Gson fills the fields by the JSON keys.
 */
public class EvaluateData {
    private int user_id;
    private String nickname;
    private String avatar;
    private String content;
    private String evaluate_time;
    private float score;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public float getScore() {
        return score;
    }
}
