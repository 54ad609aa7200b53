/*
 * Retrofit declaration of the login endpoints; every call is a POST with its arguments in the
 * query string rather than a body, and returns a Flowable that LoginModuleApi schedules. Paths
 * begin with a slash, so Retrofit resolves them from the host root and drops any path in the base
 * URL.
 */
package com.yr.loginmodule.api;

import com.yr.loginmodule.bean.LoginSuccessInfoRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginModuleService {
    //发送短信验证码
    @POST("/v4/sms/send_code")
    Flowable<BaseRespBean> sendSmsCode(@Query("mobile") String mobile, @Query("type") String type);

    //手机号登录
    @POST("/v4/passport/mobile_login")
    Flowable<LoginSuccessInfoRespBean> mobileLogin(@Query("mobile") String mobile, @Query("code") String code);

    //游客登录
    @POST("/v4/passport/imei_login")
    Flowable<LoginSuccessInfoRespBean> loginByGuest(@Query("imei") String imei);

    //QQ登录
    @POST("/v4/passport/qq_login")
    Flowable<LoginSuccessInfoRespBean> qqLogin(@Query("openid") String openId, @Query("access_token") String accessToken);

    //微信登录
    @POST("/v4/passport/wechat_login")
    Flowable<LoginSuccessInfoRespBean> weChatLogin(@Query("code") String code);

    //一键登录
    @POST("/v4/passport/one_mobile_login")
    Flowable<LoginSuccessInfoRespBean> oneMobileLogin(@Query("token") String token, @Query("accessToken") String accessToken);
}
