/*
 * Holds the reply from getToInviteInfo on top of BaseRespBean's common fields: the inviter's
 * avatar and nickname, a system tip, and the call background settings, each with a plain getter
 * and setter.
 */
package com.renbevo.mylive.main.bean;

import com.yr.usermanager.model.BaseRespBean;

public class GetToInviteInfoRespBean extends BaseRespBean {
    private int type;
    private String invite_avatar;
    private String invite_nickname;
    private String system_tips;
    /**
     * A plain int status with no named values here; if nothing sets it, it keeps Java's default of
     * 0.
     */
    private int call_bg_status;
    /**
     * call_images and call_video are each a single String, not a list, so any splitting into
     * several items is up to the caller.
     */
    private String call_images;
    private String call_video;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInvite_avatar() {
        return invite_avatar;
    }

    public void setInvite_avatar(String invite_avatar) {
        this.invite_avatar = invite_avatar;
    }

    public String getInvite_nickname() {
        return invite_nickname;
    }

    public void setInvite_nickname(String invite_nickname) {
        this.invite_nickname = invite_nickname;
    }

    public String getSystem_tips() {
        return system_tips;
    }

    public void setSystem_tips(String system_tips) {
        this.system_tips = system_tips;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public void setCall_bg_status(int call_bg_status) {
        this.call_bg_status = call_bg_status;
    }

    public String getCall_images() {
        return call_images;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

}
