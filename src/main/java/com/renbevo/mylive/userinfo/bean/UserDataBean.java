/*
 * Response body of the settings-info request, extending the shared response type so error and
 * success messages travel with the data. Values are exposed only through getters.
 */
package com.renbevo.mylive.userinfo.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * 功能： 用户设置信息实体
 */
public class UserDataBean extends BaseRespBean {

    /**
     * SettingActivity shows the account as bound when this is 1 and as unbound for any other
     * value.
     */
    private int wechat_bind_status;
    private int gender;   //性别
    private int contact_status;  //联系方式开关状态，1 表示开启
    private String mobile;    //电话号码
    private String wechat;    //微信号码
    private String qq;        //qq号码


    public int getWechat_bind_status() {
        return wechat_bind_status;
    }

    public int getGender() {
        return gender;
    }

    public int getContact_status() {
        return contact_status;
    }


    public String getMobile() {
        return mobile;
    }


    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }
}
