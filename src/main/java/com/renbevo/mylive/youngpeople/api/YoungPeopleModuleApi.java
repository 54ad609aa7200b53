/*
 * Wraps each call of YoungPeopleModuleService in a Flowable that runs the request on the IO
 * scheduler and delivers the result on the Android main thread, so the activities can touch views
 * directly in their subscribers. Every public method is static and passes its arguments unchanged
 * to the matching service method. Each one applies the same two scheduler operators, and no state
 * is kept between calls.
 */
package com.renbevo.mylive.youngpeople.api;

import com.renbevo.mylive.youngpeople.bean.GetYoungPasswordRespBean;
import com.renbevo.mylive.youngpeople.bean.GetYoungVideoListRespBean;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YoungPeopleModuleApi {

    /**
     * Asks the HttpReqManager singleton for the service on every call instead of holding it in a
     * field.
     */
    private static YoungPeopleModuleService getService() {
        return HttpReqManager.getInstance().getService(YoungPeopleModuleService.class);
    }

    public static Flowable<GetYoungVideoListRespBean> getVideoList() {
        return getService().getVideoList()
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Flowable<GetYoungPasswordRespBean> getYoungPeoplePassword() {
        return getService().getYoungPeoplePassword()
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Both strings go through as given; empty or null values are not checked at this layer.
     */
    public static Flowable<BaseRespBean> changePeoplePassword(String old_password, String new_password) {
        return getService().changePeoplePassword(old_password,new_password)
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Flowable<BaseRespBean> setPassword(String password) {
        return getService().setPassword(password)
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Flowable<BaseRespBean> setStatus(String status) {
        return getService().setStatus(status)
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }

}
