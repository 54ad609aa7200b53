/*
 * Retrofit declarations of the call module's endpoints: starting a call, the three call-state
 * reports, follow and unfollow, and the gift list, gift info, send and request calls. Each POST is
 * form-encoded, so each @Field becomes a form parameter, while the two GETs put their arguments in
 * the query string. Every path starts with "/", so Retrofit resolves it against the host of its
 * base URL, replacing any path that base URL has.
 */
package com.yr.agora.api;

import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.GiftListResp;
import com.yr.agora.been.OneGiftData;
import com.yr.agora.been.SendGiftResp;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AgoraModuleService {
    //发起视频通话
    @FormUrlEncoded
    @POST("/v4/avchat/video_call")
    Observable<AgoraCallInfoData> postVideoCall(@Field("to_user_id") int toUserId);

    //发起语音通话
    @FormUrlEncoded
    @POST("/v4/avchat/voice_call")
    Observable<AgoraCallInfoData> postVoiceCall(@Field("to_user_id") int toUserId);

    //上报接通
    @FormUrlEncoded
    @POST("/v4/avchat/answer")
    Observable<ResponseBody> postAnswer(@Field("room_id") String roomId);

    //上报挂断
    @FormUrlEncoded
    @POST("/v4/avchat/hang_up")
    Observable<ResponseBody> postHangup(@Field("room_id") String roomId, @Field("duration") int duration);

    //上报未接通挂断
    @FormUrlEncoded
    @POST("/v4/avchat/un_call")
    Observable<ResponseBody> postUnCall(@Field("room_id") String roomId);

    //关注
    @FormUrlEncoded
    @POST("/v4/avchat/follow")
    Observable<BaseRespBean> postFollow(@Field("follow_userid") int followUserId);

    //取消关注
    @FormUrlEncoded
    @POST("/v4/avchat/cancel_follow")
    Observable<BaseRespBean> postUnFollow(@Field("follow_userid") int followUserId);

    //通话中的礼物列表
    @GET("/v4/avchat/gift_lists")
    Observable<GiftListResp> getGiftInfoList();

    //单个礼物信息(求礼物)
    @GET("/v4/avchat/gift_info")
    Observable<OneGiftData> getGiftInfo(@Query("gift_id") int giftId, @Query("gift_num") int giftNum);

    //送礼物
    @FormUrlEncoded
    @POST("/v4/avchat/send_gift")
    Observable<SendGiftResp> postSendGift(@Field("gift_id") int giftId, @Field("to_yunxin_accid") String toYunxinAccid,
                                          @Field("gift_num") String giftNum);

    //求礼物
    @FormUrlEncoded
    @POST("/v4/avchat/request_gift")
    Observable<BaseRespBean> postRequestGift(@Field("gift_id") int giftId, @Field("to_yunxin_accid") String toYunxinAccid,
                                             @Field("gift_num") String giftNum);
}
