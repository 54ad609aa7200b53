/*
 * Defines the MVP contract for the login-type selection screen: the view only needs a way to show
 * a server-switch button, while the presenter offers one entry per login route plus a hook for QQ
 * activity results.
 */
package com.yr.loginmodule.business.selectlogintype;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yr.base.mvp.YRBaseContract;

public interface SelectLoginTypeContract {

    interface View extends YRBaseContract.BaseView {

        void showSwitchServerBtn();
    }

    interface Presenter extends YRBaseContract.BasePresenter {

        void initData();

        void loginByOneKeyLogin(String openId, String accessToken);

        void loginByQQ();

        void loginByWeChat();

        void loginByWeChat(String code);

        void loginByGuest();

        void onQQLoginResult(int requestCode, int resultCode, @Nullable Intent data);

    }

}
