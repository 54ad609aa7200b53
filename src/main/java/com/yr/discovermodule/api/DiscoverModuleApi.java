/*
 * Wraps each method of the Retrofit interface DiscoverModuleService in a static method that fixes
 * its threading. Each wrapper gets the service through getService and calls the matching interface
 * method with its arguments unchanged. It then adds the same subscribeOn/observeOn pair, so
 * network work runs on the RxJava IO scheduler and results arrive on the Android main thread. No
 * state is held here, and nothing is sent until a caller subscribes to the returned Flowable.
 */
package com.yr.discovermodule.api;

import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;
import com.yr.discovermodule.bean.GetRecommendVideoRespBean;
import com.yr.discovermodule.bean.GetSmallPriceRespBean;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;
import com.yr.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

public class DiscoverModuleApi {

    /**
     * Looks the service up on every call instead of keeping it in a field, so each wrapper uses
     * whatever implementation HttpReqManager hands out at that moment.
     */
    private static DiscoverModuleService getService() {
        return HttpReqManager.getInstance().getService(DiscoverModuleService.class);
    }

    /**
     * 获取小视频推荐列表
     * @return
     */
    public static Flowable<GetRecommendVideoRespBean> getRecommendVideoList(long page) {
        // subscribeOn(Schedulers.io()) moves the request off the subscribing thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers onNext and onError on the UI thread,
        // so subscribers may touch views directly. Dropping the first would run the request on the
        // subscribing thread; dropping the second would deliver results on a background thread.
        return getService()
                .getRecommendVideoList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动态列表
     * @param page
     * @return
     */
    public static Flowable<GetUserDynamicDataRespBean> getDynamicList(long page){
        return getService()
                .getDynamicList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 我的动态列表
     * @param page
     * @return
     */
    public static Flowable<GetUserDynamicDataRespBean> getMyDynamicList(long page){
        // Takes the same page argument as getDynamicList but reaches the my_lists endpoint, and
        // parses into the same GetUserDynamicDataRespBean, so both feeds yield UserDynamicData
        // items.
        return getService()
                .getMyDynamicList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 我的小视频列表
     * @param page
     * @return
     */
    public static Flowable<GetMyVideoVideoRespBean> getMysmallvideoList(long page){
        return getService()
                .getMysmallvideoList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除我的小视频
     * @return
     */
    public static Flowable<BaseRespBean> DelMyVideo(String videoId){
        // The id goes out as a String in the query, while the list beans hold video_id as an int,
        // so an id taken from them must be turned into a String first.
        return getService()
                .delMyVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除我的动态
     * @return
     */
    public static Flowable<BaseRespBean> DelMyDynamic(String dynamicId){
        return getService()
                .delMyDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户关注
     * @return
     */
    public static Flowable<BaseRespBean> Follow(String toUserId){
        // Returns only a BaseRespBean, so a follow_status held in list beans keeps its old value
        // unless the caller sets it.
        return getService()
                .follow(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户取消关注
     * @return
     */
    public static Flowable<BaseRespBean> CancelFollow(String toUserId){
        return getService()
                .cancelFollow(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传视频
     * @return
     */
    public static Flowable<GetVideoFileNameDataRespBean> uploadVideo(MultipartBody.Part file){
        // The part must already carry its form name and content, because the interface declares
        // @Part without a name. The reply is a GetVideoFileNameDataRespBean rather than a
        // BaseRespBean.
        return getService()
                .uploadVideo(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 多图发布
     * @param parts
     * @return
     */
    public static Flowable<BaseRespBean> publishImages(List<MultipartBody.Part> parts) {
        return getService()
                .publishImages(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动态发布视频
     * @param media
     * @param describe
     * @param synchro
     * @return
     */
    public static Flowable<BaseRespBean> publishVideo(String media, String describe, int synchro){
        // No file is sent here: the video is referred to only by the media string, and all three
        // values travel as query parameters.
        return getService()
                .publishVideo(media, describe, synchro)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取价格列表
     * @return
     */
    public static Flowable<GetSmallPriceRespBean> getsmallprice(){
        return getService()
                .getsmallprice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传视频（小视频模块）
     * @return
     */
    public static Flowable<GetVideoFileNameDataRespBean> uploadSmallVideo(MultipartBody.Part file){
        return getService()
                .uploadSmallVideo(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *发布小视频
     * @return
     */
    public static Flowable<BaseRespBean> publishSmallVideo(String title, String video, String price){
        // Like publishVideo, this sends no file; title, video and price all go out as query
        // strings.
        return getService()
                .publishSmallVideo(title, video, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取小视频列表
     * @param page
     * @return
     */
    public static Flowable<GetRecommendVideoRespBean> getVideoList(int page){
        // Hits the same path as getRecommendVideoList and parses into the same bean; the only
        // difference is that it takes an int page.
        return getService()
                .getVideoList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     *支付小视频解锁
     * @return
     */
    public static Flowable<BaseRespBean> paySmallVideo(String video_id){
        // The reply is a bare BaseRespBean, so a RecommendVideo's pay_status stays unchanged until
        // the caller sets it with setPay_status.
        return getService()
                .paySmallVideo(video_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




}
