/*
 * Declares the Retrofit endpoints that MainModuleApi calls, one relative /v4 path per method.
 * Retrofit builds each HTTP call from the annotations: Query parameters go into the URL, and Field
 * parameters go into a form-encoded POST body. Every method returns a Flowable, so the Retrofit
 * instance that creates this proxy must have an RxJava2 call adapter. The base URL comes from
 * whoever builds that Retrofit instance.
 */
package com.renbevo.mylive.main.api;

import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.main.bean.FloatingInfoRespBean;
import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.renbevo.mylive.main.bean.GoddessAuthResultRespBean;
import com.renbevo.mylive.main.bean.HelloGoddessRespBean;
import com.renbevo.mylive.main.bean.MainIndexBottomTabSettingBean;
import com.renbevo.mylive.main.bean.WonderfulRecommendInfoRespBean;
import com.renbevo.mylive.ucenter.MyUserData;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainModuleService {
    /**
     * A leading slash resolves the path from the host root, which drops any path segment in the
     * base URL; every endpoint here is written this way.
     */
    @GET("/v4/init/index")
    Flowable<MainIndexBottomTabSettingBean> getMainIndexBottomTabSetting();

    @GET("/v4/movie/focus_lists")
    Flowable<WonderfulRecommendInfoRespBean> getWonderfulRecommendInfo(@Query("category") int category);

    @GET("/v4/user/goddess_auth_res")
    Flowable<GoddessAuthResultRespBean> getGoddessAuthResult();

    @GET("/v4/home/get_hello_goddess")
    Flowable<HelloGoddessRespBean> getHelloGoddess();

    @FormUrlEncoded
    @POST("/v4/home/say_hello_goddess")
    Flowable<BaseRespBean> sendHelloGoddess(@Field("goddess") String goddess);

    /**
     * A POST with no parameters and no FormUrlEncoded, so the request goes out with an empty body.
     */
    @POST("/v4/user/goddess_auth_res_report")
    Flowable<String> reportGoddessAuthDialogHaveShow();

    @GET("/v4/simple_position/home_floating_window")
    Flowable<FloatingInfoRespBean> getFloatingInfo();

    @FormUrlEncoded
    @POST("/v4/home/update_cur_location")
    Flowable<String> uploadGPSInfo(@Field("location") String location);

    @GET("/v4/chat/to_invite_info")
    Flowable<GetToInviteInfoRespBean> getToInviteInfo(@Query("type") int type, @Query("from_yunxin_accid") String fromYunxinAccid);

    @FormUrlEncoded
    @POST("/v4/chat/un_call_ring_off")
    Flowable<BaseRespBean> handUpVideoInvite(@Field("type") int type, @Field("from_yunxin_accid") String fromYunxinAccid,
                                             @Field("to_yunxin_accid") String toYunxinAccid, @Field("hang_up") String isGoddess);

    @GET("/v4/chat/call_info")
    Flowable<AvchatCallInfoData> checkCallInfo(@Query("type") int type, @Query("to_yunxin_accid") String toYunxinAccid,
                                               @Query("avchat_type") int avchatType);

    @GET("/v4/user/info")
    Flowable<MyUserData> getUserInfo();
}
