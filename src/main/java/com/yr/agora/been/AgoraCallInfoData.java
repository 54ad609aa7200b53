package com.yr.agora.been;

import com.yr.usermanager.model.BaseRespBean;

import java.io.Serializable;

/**
 * A call as the server gives it: the other user (id, IM account, name, avatar, fans, follow
 * status), the Agora channel (room_id) and push URL, the price and the waiting background
 * (call_bg_status 1 default, 2 image, 3 video).
 */
public class AgoraCallInfoData extends BaseRespBean implements Serializable {
    private int user_id;
    private String yunxin_accid;
    private String room_id;
    private String agora_url;
    private String avatar;
    private String nickname;
    private String fans;
    private int follow_status;
    private String price_text;
    private int call_bg_status;
    private String call_images;
    private String call_video;

    public int getUser_id() {
        return user_id;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getAgora_url() {
        return agora_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFans() {
        return fans;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getPrice_text() {
        return price_text;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }
}
