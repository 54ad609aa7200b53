/*
 * Holds one small-video entry as Gson builds it from an element of the list reply's lists array,
 * matching JSON keys to these field names. Only follow_status and pay_status have setters; every
 * other field is read-only once parsed. The grid fragment sets pay_status to 1 after a purchase
 * event, which switches the cover from blurred to plain. Implementing Serializable lets instances
 * be written with Java serialization.
 */
package com.renbevo.mylive.discover;

import java.io.Serializable;

public class SmallVideoItemData implements Serializable {

    /**
     * A key missing from the JSON leaves its field at the Java default, 0 for ints and null for
     * strings.
     */
    private int     video_id;           //视频id
    private int     user_id;
    private int     my_id;              //我的id
    private int     my_gender;          //我的性别
    private int     pay_status;         //是否付过费：1是
    private int     follow_status;      //是否已关注
    private int     online_status;      //在线状态
    private String  nickname;           //昵称
    private String  per_sign;           //签名
    /**
     * Cover image address, loaded through GlideUtil, and drawn blurred while pay_status is not 1.
     */
    private String  images;             //宣传图
    private String  yunxin_accid;       //网易云信id
    private String  avatar;             //头像
    private String  title;              //标题
    /**
     * Shown as the cell's price label, which is hidden once the item is paid.
     */
    private String  price_name;         //价格文本
    private String  video;
    private int     audio_status;       //语音聊是否开启状态
    private int     video_status;       //视频聊是否开启状态
    private String  audio_price_text;
    private String  video_price;
    private String  chat_price_text;
    private String  video_price_text;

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

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    /**
     * The fragment's purchase event handler sets this to 1. Any other value keeps the cover
     * blurred and the price label visible.
     */
    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
