/*
 * Static entry points that fetch the service from the shared HttpReqManager and wrap each call.
 * The request runs on an RxJava IO thread and results are delivered on the Android main thread, so
 * presenters can touch views directly in their callbacks.
 */
package com.renbevo.mylive.userinfo.api;

import com.renbevo.mylive.userinfo.bean.StatusBean;
import com.renbevo.mylive.userinfo.bean.UserDataBean;
import com.yr.network.HttpReqManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：    用户设置模块接口调用
 */
public class UserInfoModuleApi {

    /**
     * The service is requested from HttpReqManager on each call rather than being kept in a field
     * here.
     */
    private static UserInfoModuleService getService() {
        return HttpReqManager.getInstance().getService(UserInfoModuleService.class);
    }

    //用户设置信息接口
    public static Flowable<UserDataBean> getSystemSettingResult() {

        return getService().getSystemSettingResult()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    //修改用户联系方式状态接口
    public static Flowable<StatusBean> setUserContactStatus(String status) {
        return getService().setUserContactStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

}
