/*
 * Pairs the mobile login screen with its presenter: the presenter runs SMS, phone, guest, QQ and
 * WeChat login, and the view adds startTimeCountDown on top of the base view.
 */
package com.yr.loginmodule.business.mobilelogin;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yr.base.mvp.YRBaseContract;

public interface MobileLoginContract {
  interface View extends YRBaseContract.BaseView {
    void startTimeCountDown();
  }

  interface Presenter extends YRBaseContract.BasePresenter {
    void initTenCentData();

    void mobileLogin(String phoneNum, String code);

    void sendSmsCode(String phone);

    void loginByQQ();

    void loginByWeChat();

    void loginByWeChat(String code);

    void loginByGuest();

    void onQQLoginResult(int requestCode, int resultCode, @Nullable Intent data);
  }
}
