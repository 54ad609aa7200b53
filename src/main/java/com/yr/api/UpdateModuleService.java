/*
 * One Retrofit GET that sends the client version as a query parameter and returns the parsed
 * answer as a Flowable.
 */
package com.yr.api;

import com.yr.bean.UpdateAppInfoRespBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateModuleService {
    //检查新版本
    @GET("/v4/version_update/android")
    Flowable<UpdateAppInfoRespBean> getUpdateAppInfo(@Query("version") String version);
}
