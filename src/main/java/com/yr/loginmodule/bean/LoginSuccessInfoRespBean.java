/*
 * Gson fills these fields by their snake_case names straight from the reply, so renaming a field
 * makes it silently stay empty; the class only exposes them through getters and has no setters.
 */
package com.yr.loginmodule.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * The server's answer to every kind of login.
 */
public class LoginSuccessInfoRespBean extends BaseRespBean {
    private String access_token;
    /**
     * user_id arrives as a string here, unlike the long user_id of HomeUserBean.
     */
    private String user_id;
    private int is_vip;
    private int is_vip_recharge;
    private int is_recharge;
    /**
     * Status flags and gender arrive as plain ints; their meaning is decided where they are read.
     */
    private int perfect_info_status;
    private int gender;
    private int user_roles;
    private String yunxin_accid;
    private String yunxin_token;
    private String nickname;
    private String avatar;

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_vip_recharge() {
        return is_vip_recharge;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getPerfect_info_status() {
        return perfect_info_status;
    }

    public int getGender() {
        return gender;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getYunxin_token() {
        return yunxin_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
