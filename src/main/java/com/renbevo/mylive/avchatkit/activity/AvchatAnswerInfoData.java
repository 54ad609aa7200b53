/*
 * Holds a calling user's id, nickname, avatar and fan count, with several int status values and
 * text lines. Only follow_status has a setter, and nothing else in the class assigns the fields,
 * so each keeps its Java default (0 or null) unless it is filled from outside these methods.
 */
package com.renbevo.mylive.avchatkit.activity;

public class AvchatAnswerInfoData {
    private int call_user_id;
    private int type;
    private int follow_status;
    private int beauty_status;
    private int rice_level;
    private String call_nickname;
    private String call_avatar;
    private String price_text;
    private String system_tips;
    private int call_fans;

    public int getBeauty_status() {
        return beauty_status;
    }

    public int getCall_user_id() {
        return call_user_id;
    }

    /**
     * This is the one value that code can change through the class's own methods.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getCall_fans() {
        return call_fans;
    }

    public int getType() {
        return type;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public String getSystem_tips() {
        return system_tips;
    }

    public String getPrice_text() {
        return price_text;
    }

    public int getRice_level() {
        return rice_level;
    }


}
