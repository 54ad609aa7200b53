/*
 * Declares the discover module's HTTP endpoints as a Retrofit interface, and each method returns a
 * Flowable of a parsed response bean. DiscoverModuleApi obtains an implementation and adds the
 * threading. GET methods read lists, most of them by page; POST methods change state; and three
 * @Multipart methods carry file parts.
 */
package com.yr.discovermodule.api;

import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;
import com.yr.discovermodule.bean.GetRecommendVideoRespBean;
import com.yr.discovermodule.bean.GetSmallPriceRespBean;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;
import com.yr.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface DiscoverModuleService {

    //获取小视频推荐列表
    @GET("/v4/small_video/lists")
    Flowable<GetRecommendVideoRespBean> getRecommendVideoList(@Query("page") long page);

    //动态列表
    @GET("/v4/dynamic_new/all_lists")
    Flowable<GetUserDynamicDataRespBean> getDynamicList(@Query("page") long page);

    //我的动态列表
    @GET("/v4/dynamic_new/my_lists")
    Flowable<GetUserDynamicDataRespBean> getMyDynamicList(@Query("page") long page);

    //我的小视频列表
    @GET("/v4/small_video/my_lists")
    Flowable<GetMyVideoVideoRespBean> getMysmallvideoList(@Query("page") long page);

    //删除我的小视频
    @POST("/v4/small_video/del")
    Flowable<BaseRespBean> delMyVideo(@Query("video_id") String video_id);

    //删除我的动态
    @POST("/v4/dynamic_new/del")
    Flowable<BaseRespBean> delMyDynamic(@Query("dynamic_id") String dynamic_id);

    //用户关注
    @POST("/v4/homepage/follow")
    Flowable<BaseRespBean> follow(@Query("to_user_id") String to_user_id);

    //用户取消关注
    @POST("/v4/homepage/cancel_follow")
    Flowable<BaseRespBean> cancelFollow(@Query("to_user_id") String to_user_id);

    //上传视频
    @Multipart
    @POST("/v4/upload/dynamic_video")
    Flowable<GetVideoFileNameDataRespBean> uploadVideo(
            @Part MultipartBody.Part file);

    //多图发布
    @Multipart
    @POST("/v4/dynamic_new/publish_images")
    Flowable<BaseRespBean> publishImages(
            @Part List<MultipartBody.Part> parts);

    //动态发布视频
    @POST("/v4/dynamic_new/publish_video")
    Flowable<BaseRespBean> publishVideo(@Query("media")String media,
                                        @Query("describe") String describe,
                                        @Query("synchro") int synchro);

    //获取价格列表
    @GET("/v4/small_video/price_lists")
    Flowable<GetSmallPriceRespBean> getsmallprice();

    //上传视频（小视频模块）
    @Multipart
    @POST("/v4/upload/small_video")
    Flowable<GetVideoFileNameDataRespBean> uploadSmallVideo(
            @Part MultipartBody.Part file);

    //发布小视频
    @POST("/v4/small_video/publish")
    Flowable<BaseRespBean> publishSmallVideo(@Query("title")String title,
                                             @Query("video") String video,
                                             @Query("price") String price);
    //获取小视频列表
    @GET("/v4/small_video/lists")
    Flowable<GetRecommendVideoRespBean> getVideoList(@Query("page") int page);

    //支付小视频解锁
    @POST("/v4/small_video/pay")
    Flowable<BaseRespBean> paySmallVideo(@Query("video_id")String video_id);


}
