/*
 * MVP contract for the settings screen. The presenter starts network work and logout, and the view
 * gets results through two callbacks: one for the full settings record and one for the reply to a
 * contact-status change.
 */
package com.renbevo.mylive.userinfo.business.setting;

import com.renbevo.mylive.userinfo.bean.StatusBean;
import com.renbevo.mylive.userinfo.bean.UserDataBean;
import com.yr.base.mvp.YRBaseContract;

/**
 * 功能：    设置模块的MVP实现
 */
public interface SettingContract {

    interface View extends YRBaseContract.BaseView {

        //用户设置信息
        void setSystemSettingData(UserDataBean data);

        //修改联系方式状态
        void showUserContactStatus(StatusBean data);



    }

    interface Presenter extends YRBaseContract.BasePresenter{
        //检查更新
        void checkversion();
        //用户设置信息接口
        void getSystemSettingInfo();
        //修改用户联系方式状态接口
        void setUserContactStatus(String data);
        //退出登录
        void loginOut();




    }
}
