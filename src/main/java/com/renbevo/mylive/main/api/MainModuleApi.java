/*
 * Wraps each endpoint of MainModuleService in a static call that returns a Flowable: the request
 * runs on the RxJava io scheduler once someone subscribes, and results and errors come back on the
 * Android main thread. Every method asks HttpReqManager for the service proxy again, and the class
 * keeps no state of its own. No request starts until a caller subscribes. Two methods add values
 * the caller does not pass in: a fixed category, and a hang-up code that depends on the signed-in
 * user's profile.
 */
package com.renbevo.mylive.main.api;

import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.main.bean.FloatingInfoRespBean;
import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.renbevo.mylive.main.bean.GoddessAuthResultRespBean;
import com.renbevo.mylive.main.bean.HelloGoddessRespBean;
import com.renbevo.mylive.main.bean.MainIndexBottomTabSettingBean;
import com.renbevo.mylive.main.bean.WonderfulRecommendInfoRespBean;
import com.renbevo.mylive.ucenter.MyUserData;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainModuleApi {
    /**
     * Called by every method below; this class never stores the returned proxy.
     */
    private static MainModuleService getService() {
        return HttpReqManager.getInstance().getService(MainModuleService.class);
    }

    public static Flowable<MainIndexBottomTabSettingBean> getMainIndexBottomTabSetting(){
        // subscribeOn keeps the network call off the main thread, and observeOn delivers results
        // on the main thread so subscribers can touch views; every method here uses the same pair.
        return getService().getMainIndexBottomTabSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<WonderfulRecommendInfoRespBean> getWonderfulRecommendInfo() {
        // The category query is always sent as 1, so callers cannot request any other category.
        int category = 1;
        return getService().getWonderfulRecommendInfo(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<GoddessAuthResultRespBean> getGoddessAuthResult() {
        return getService().getGoddessAuthResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<HelloGoddessRespBean> getHelloGoddess() {
        return getService().getHelloGoddess()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to sendHelloGoddess, and the goddess string is sent as the form field of the same
     * name.
     */
    public static Flowable<BaseRespBean> seedHelloGoddess(String goddess) {
        return getService().sendHelloGoddess(goddess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reply is typed as a raw String, not a BaseRespBean, so callers get the body without any
     * parsed status fields.
     */
    public static Flowable<String> reportGoddessAuthDialogHaveShow() {
        return getService().reportGoddessAuthDialogHaveShow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<FloatingInfoRespBean> getFloatingInfo() {
        return getService().getFloatingInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * location is sent unchanged as one form field, and its format is left to the caller.
     */
    public static Flowable<String> uploadGPSInfo(String location) {
        return getService().uploadGPSInfo(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<GetToInviteInfoRespBean> getToInviteInfo(int type, String fromYunxinAccid) {
        return getService().getToInviteInfo(type, fromYunxinAccid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseRespBean> handUpVideoInvite(int type, String fromYunxinAccid, String toYunxinAccid) {
        // The user profile is read when this method is called, not when the Flowable is
        // subscribed, so a later profile change does not affect a Flowable that already exists. If
        // getUserInfo() returns null, this line throws before any request is built.
        boolean isGoddess = UserManager.getInstance(MiApplication.getInstance()).getUserInfo().isGoddess();
        // hang_up is "4" when the current user is a goddess and "3" otherwise; for example, a
        // non-goddess user hanging up sends hang_up=3 along with both account ids.
        return getService().handUpVideoInvite(type, fromYunxinAccid, toYunxinAccid, isGoddess ? "4" : "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * avchatType is sent as the avchat_type query next to type and the target account id.
     */
    public static Flowable<AvchatCallInfoData> checkCallInfo(int type, String toYunxinAccid, int avchatType) {
        return getService().checkCallInfo(type, toYunxinAccid, avchatType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<MyUserData> getUserInfo() {
        return getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
