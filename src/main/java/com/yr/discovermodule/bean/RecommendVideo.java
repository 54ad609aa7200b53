/*
 * Holds one item of the small-video lists: the video's id, title, file, cover and price, profile
 * fields, several price texts, and pay and follow states. It is Serializable, so a whole item can
 * be passed on as serialized data, and its fields are read back unchanged through plain getters.
 */
package com.yr.discovermodule.bean;

import java.io.Serializable;

/**
 * 小视频列表实体类
 */
public class RecommendVideo implements Serializable {


    /**
     * title : 小视频标题
     * images : 小视频封面
     * pay_status : 小视频解锁状态
     * user_id : 这个小视频属哪个用户
     * online_status : 这个小视频属哪个用户 的 在线状态
     * follow_status : 这个小视频属哪个用户 是否关注
     */

    private int my_id;
    private String yunxin_accid;
    private String nickname;
    private String avatar;
    private String per_sign;
    private int my_gender;
    /**
     * Every price field here is a String, so this class neither parses nor compares prices as
     * numbers.
     */
    private String chat_price_text;
    private String audio_price_text;
    private String rice_audio_price_text;
    private String video_price_text;
    private String rice_video_price_text;
    /**
     * audio_status and video_status default to 0 when never set.
     */
    private int audio_status;
    private int video_status;
    private int video_id;
    private String title;
    private String video;
    private String images;
    private String price_name;
    /**
     * Only pay_status and follow_status can be changed after parsing, through their setters; every
     * other field has only a getter.
     */
    private int pay_status;
    private int user_id;
    private int online_status;
    private int follow_status;
    /**
     * video_price is kept apart from video_price_text, and each is returned exactly as stored.
     */
    private String video_price;

    public String getVideo_price_text() {
        return video_price_text;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public String getVideo_price() {
        return video_price;
    }

    public int getMy_id() {
        return my_id;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getImages() {
        return images;
    }

    public String getPrice_name() {
        return price_name;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getMy_gender() {
        return my_gender;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    /**
     * Lets a caller mirror a follow change locally, since Follow and CancelFollow return only a
     * BaseRespBean and never touch this object.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    /**
     * Does the same for pay_status after paySmallVideo, whose reply also leaves this object as it
     * was.
     */
    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getRice_audio_price_text() {
        return rice_audio_price_text;
    }

    public String getRice_video_price_text() {
        return rice_video_price_text;
    }
}
