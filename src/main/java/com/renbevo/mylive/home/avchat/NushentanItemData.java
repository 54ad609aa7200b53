/*
 * Holds one listing's values: prices, image and video references, nickname, avatar, a signature
 * text, user id and online status. Only call_video can be changed through a method here; every
 * other field is just returned by its getter.
 */
package com.renbevo.mylive.home.avchat;

public class NushentanItemData {
    private int price;
    private String call_images;
    private String nickname;
    private String avatar;
    private String per_sign;
    private int user_id;
    private int online_status;

    public int getPrice() {
        return price;
    }

    public String getCall_images() {
        return call_images;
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

    public int getUser_id() {
        return user_id;
    }

    public int getOnline_status() {
        return online_status;
    }

    /**
     * Returns video_price, an int kept apart from price; both read 0 if never assigned.
     */
    public int getVideo_price() {
        return video_price;
    }

    private int video_price;

    public String getCall_video() {
        return call_video;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

    private String call_video;


}
