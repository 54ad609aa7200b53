/*
 * Static facade over the Retrofit service from HttpReqManager. Each public method forwards its
 * arguments to the matching AgoraModuleService call and then wraps the resulting Observable, so
 * the request runs on the io scheduler and results arrive on the Android main thread. Nothing is
 * sent until a caller subscribes. The service is asked from HttpReqManager again on every call
 * rather than being held here.
 */
package com.yr.agora.api;

import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.GiftListResp;
import com.yr.agora.been.OneGiftData;
import com.yr.agora.been.SendGiftResp;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 声网通话模块接口调用. Requests run on the io scheduler and answer on the main thread; the call
 * reports (answer, hang-up, un-call) answer with the raw body.
 */
public class AgoraModuleApi {

    private static AgoraModuleService getService() {
        return HttpReqManager.getInstance().getService(AgoraModuleService.class);
    }

    /**
     * subscribeOn decides where the network work runs, wherever it sits in the chain. observeOn
     * moves only the downstream callbacks, so subscribers can touch views directly.
     */
    private static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map to ResponseBody::string is applied before schedule, so the body is read on the io
     * thread rather than the main thread. string() reads the body once and closes it. An
     * IOException while reading ends the stream with onError.
     */
    private static Observable<String> body(Observable<ResponseBody> observable) {
        return schedule(observable.map(ResponseBody::string));
    }

    public static Observable<AgoraCallInfoData> postVideoCall(int toUserId) {
        return schedule(getService().postVideoCall(toUserId));
    }

    public static Observable<AgoraCallInfoData> postVoiceCall(int toUserId) {
        return schedule(getService().postVoiceCall(toUserId));
    }

    public static Observable<String> postAnswer(String roomId) {
        return body(getService().postAnswer(roomId));
    }

    public static Observable<String> postHangup(String roomId, int duration) {
        return body(getService().postHangup(roomId, duration));
    }

    public static Observable<String> postUnCall(String roomId) {
        return body(getService().postUnCall(roomId));
    }

    public static Observable<BaseRespBean> postFollow(int followUserId) {
        return schedule(getService().postFollow(followUserId));
    }

    public static Observable<BaseRespBean> postUnFollow(int followUserId) {
        return schedule(getService().postUnFollow(followUserId));
    }

    public static Observable<GiftListResp> getGiftInfoList() {
        return schedule(getService().getGiftInfoList());
    }

    public static Observable<OneGiftData> getGiftInfo(int giftId, int giftNum) {
        return schedule(getService().getGiftInfo(giftId, giftNum));
    }

    /**
     * giftNum travels as a String form field here, while getGiftInfo takes the count as an int;
     * the value is passed through unchanged.
     */
    public static Observable<SendGiftResp> postSendGift(int giftId, String toYunxinAccid, String giftNum) {
        return schedule(getService().postSendGift(giftId, toYunxinAccid, giftNum));
    }

    public static Observable<BaseRespBean> postRequestGift(int giftId, String toYunxinAccid, String giftNum) {
        return schedule(getService().postRequestGift(giftId, toYunxinAccid, giftNum));
    }
}
