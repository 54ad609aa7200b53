/*
 * Retrofit interface for the two endpoints that GentryModuleApi wraps. Retrofit generates the
 * implementation. Every argument is sent as a URL query parameter, including those of the POST
 * call, so that call builds its request only from the query string and has no body parameter.
 */
package com.renbevo.mylive.notify.gentry.api;

import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GentryModuleService {

    /**
     * 获取贵族列表
     * @param page 页码
     */
    @GET("/v4/user/gentry")
    Flowable<GetGentryListRespBean> getGentryList(@Query("page") long page);


    /**
     * 音视频通话挂断接口
     * @param type 对话类型
     * @param from_yunxin_accid 对话发起人网易云信accid
     * @param to_yunxin_accid 对话接受人网易云信accid
     */
    @POST("/v4/chat/to_call_off")
    Flowable<BaseRespBean> toCallOff(@Query("type") int type,
                                     @Query("from_yunxin_accid") String from_yunxin_accid,
                                     @Query("to_yunxin_accid") String to_yunxin_accid);
}
