/*
 * Reads the installed version name through the base app context and sends it as the version query
 * to the update endpoint. The Flowable runs on io and delivers on the main thread.
 */
package com.yr.api;

import com.yr.base.YRBaseBizAppLike;
import com.yr.base.util.AppUtils;
import com.yr.bean.UpdateAppInfoRespBean;
import com.yr.network.HttpReqManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The update check: the server compares the installed version with its newest one.
 */
public class UpdateModuleApi {

    private static UpdateModuleService getService() {
        return HttpReqManager.getInstance().getService(UpdateModuleService.class);
    }

    public static Flowable<UpdateAppInfoRespBean> getUpdateAppInfo() {
        // The version is read when getUpdateAppInfo is called, not at subscription, and the
        // context comes from YRBaseBizAppLike.onCreate, so call this only after startup.
        String version = AppUtils.getVersionName(YRBaseBizAppLike.getInstance().getContext());
        return getService().getUpdateAppInfo(version)
                .subscribeOn(Schedulers.io())  //指定IO线程
                .observeOn(AndroidSchedulers.mainThread());
    }
}
