/*
 * Wraps each home-page endpoint of HomeModuleService in one static call that returns a
 * ready-scheduled Flowable. The request runs on RxJava's io scheduler, and results and errors
 * arrive on the Android main thread.
 */
package com.yr.homemodule.api;

import com.yr.homemodule.bean.GetFocusListRespBean;
import com.yr.homemodule.bean.GetNewUserListRespBean;
import com.yr.homemodule.bean.GetRecommendBannerListRespBean;
import com.yr.homemodule.bean.GetRecommendUserListRespBean;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：    首页模块接口调用. Requests run on the io scheduler and answer on the main thread.
 */
public class HomeModuleApi {

    private static HomeModuleService getService() {
        return HttpReqManager.getInstance().getService(HomeModuleService.class);
    }

    private static <T> Flowable<T> schedule(Flowable<T> flowable) {
        // subscribeOn moves the network call to the io pool, and observeOn delivers onNext and
        // onError on the main thread, so subscribers can touch views directly.
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<GetFocusListRespBean> getFocusUserList(long page) {
        return schedule(getService().getFocusUserList(page));
    }

    public static Flowable<GetNewUserListRespBean> getNewUserList(long page) {
        return schedule(getService().getNewUserList(page));
    }

    public static Flowable<GetRecommendUserListRespBean> getRecommendUserList(long page) {
        return schedule(getService().getRecommendUserList(page));
    }

    public static Flowable<GetRecommendBannerListRespBean> getRecommendBannerList() {
        return schedule(getService().getRecommendBannerList());
    }

    /**
     * The users of an appended tab, known by its id.
     */
    public static Flowable<GetRecommendUserListRespBean> getMoreUserList(long page, String pid) {
        // pid picks the appended tab; the reply has the same shape as the recommend list, so one
        // bean serves both.
        return schedule(getService().getMoreUserList(page, pid));
    }

    /**
     * Claims the daily gift; the reply carries nothing beyond the base response fields.
     */
    public static Flowable<BaseRespBean> RiceDayGift() {
        return schedule(getService().riceDayGift());
    }
}
