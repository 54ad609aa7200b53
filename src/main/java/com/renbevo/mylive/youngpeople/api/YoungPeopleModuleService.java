/*
 * Declares the Retrofit endpoints for youngsters mode: two GET reads (video list, stored password)
 * and three POST writes (change password, set password, set status), each returning a Flowable so
 * callers can add schedulers.
 */
package com.renbevo.mylive.youngpeople.api;

import com.renbevo.mylive.youngpeople.bean.GetYoungPasswordRespBean;
import com.renbevo.mylive.youngpeople.bean.GetYoungVideoListRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface YoungPeopleModuleService {
    //青少年模式视频列表
    @GET("/v4/youngsters/video_lists")
    Flowable<GetYoungVideoListRespBean> getVideoList();

    //获取青少年模式密码
    @GET("/v4/youngsters/password")
    Flowable<GetYoungPasswordRespBean> getYoungPeoplePassword();

    //修改密码
    @POST("/v4/youngsters/change_password")
    Flowable<BaseRespBean> changePeoplePassword(@Query("old_password") String oldpassword, @Query("new_password")String newpassword);

    //设置密码
    @POST("/v4/youngsters/set_password")
    Flowable<BaseRespBean> setPassword(@Query("password")String password);
    //设置状态
    @POST("/v4/youngsters/set_status")
    Flowable<BaseRespBean> setStatus(@Query("status")String status);
}
