/*
 * Static entry points for the login requests: each gets the LoginModuleService from HttpReqManager
 * and wraps its Flowable with schedule, so callers subscribe without choosing threads. The guest
 * login is the only method that reads device state before building its request. As with any
 * Retrofit Flowable, nothing is sent until a caller subscribes.
 */
package com.yr.loginmodule.api;

import android.provider.Settings;

import com.yr.base.YRBaseBizAppLike;
import com.yr.loginmodule.bean.LoginSuccessInfoRespBean;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：    登录模块接口调用. Requests run on the io scheduler and answer on the main thread.
 */
public class LoginModuleApi {

    /**
     * Fetched on every call rather than cached here, so a changed API server takes effect on the
     * next request.
     */
    private static LoginModuleService getService() {
        return HttpReqManager.getInstance().getService(LoginModuleService.class);
    }

    private static <T> Flowable<T> schedule(Flowable<T> flowable) {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseRespBean> sendSmsCode(String mobile, String type) {
        return schedule(getService().sendSmsCode(mobile, type));
    }

    public static Flowable<LoginSuccessInfoRespBean> mobileLogin(String mobile, String code) {
        return schedule(getService().mobileLogin(mobile, code));
    }

    /**
     * A guest is known by the device: its Android id.
     */
    public static Flowable<LoginSuccessInfoRespBean> loginByGuest() {
        // The Android id is sent under the query name imei.
        String imei = Settings.Secure.getString(YRBaseBizAppLike.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return schedule(getService().loginByGuest(imei));
    }

    public static Flowable<LoginSuccessInfoRespBean> qqLogin(String openId, String accessToken) {
        return schedule(getService().qqLogin(openId, accessToken));
    }

    public static Flowable<LoginSuccessInfoRespBean> weChatLogin(String code) {
        return schedule(getService().weChatLogin(code));
    }

    public static Flowable<LoginSuccessInfoRespBean> oneMobileLogin(String token, String accessToken) {
        return schedule(getService().oneMobileLogin(token, accessToken));
    }
}
