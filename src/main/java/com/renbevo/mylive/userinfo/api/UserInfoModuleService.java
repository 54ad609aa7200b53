/*
 * Retrofit endpoints for the settings module: a GET that loads the user's settings record, and a
 * POST that sends the contact status as a URL query parameter rather than a body.
 */
package com.renbevo.mylive.userinfo.api;

import com.renbevo.mylive.userinfo.bean.StatusBean;
import com.renbevo.mylive.userinfo.bean.UserDataBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserInfoModuleService {
    //用户设置信息接口
    @GET("/v4/user/system_set_info")
    Flowable<UserDataBean> getSystemSettingResult();


    //修改用户联系方式状态接口
    @POST("/v4/user/contact_status_set")
    Flowable<StatusBean> setUserContactStatus(@Query("status") String status);

}
