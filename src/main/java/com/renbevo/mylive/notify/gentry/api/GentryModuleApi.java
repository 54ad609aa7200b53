/*
 * Static wrapper over the Retrofit GentryModuleService. Each method gets the service from the
 * shared HttpReqManager singleton and makes the call. It returns a Flowable that does its network
 * work on the RxJava io scheduler and delivers results on the Android main thread, so subscribers
 * can update views directly. No request is sent until a caller subscribes.
 */
package com.renbevo.mylive.notify.gentry.api;

import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GentryModuleApi {

    /**
     * The service is fetched from HttpReqManager on every call and is not kept in a field here.
     */
    private static GentryModuleService getService() {
        return HttpReqManager.getInstance().getService(GentryModuleService.class);
    }

    /**
     * 获取贵族列表
     * @param page 页码
     */
    public static Flowable<GetGentryListRespBean> getGentryList(long page) {
        return getService().getGentryList(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 音视频通话挂断接口
     * @param type 对话类型
     * @param from_yunxin_accid 对话发起人网易云信accid
     * @param to_yunxin_accid 对话接受人网易云信accid
     */
    public static Flowable<BaseRespBean> toCallOff(int type, String from_yunxin_accid, String to_yunxin_accid) {
        return getService().toCallOff(type, from_yunxin_accid, to_yunxin_accid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
