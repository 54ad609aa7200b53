/*
 * Does the settings screen's work: version check, settings fetch, contact-status update and
 * logout. Each network method takes an RxJava flow from an API class, maps it through
 * RxUtil.handleResponse, and subscribes a CommSubscriber built with the view, whose handleResult
 * or handleException then runs. Results reach the view only through the contract callbacks.
 * Failures of the two settings calls are toasted with the msg given to handleException. Logout
 * makes no network call and ends by opening the login route.
 */
package com.renbevo.mylive.userinfo.business.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renbevo.mylive.main.util.NavigationHelper;
import com.renbevo.mylive.userinfo.api.UserInfoModuleApi;
import com.renbevo.mylive.userinfo.bean.StatusBean;
import com.renbevo.mylive.userinfo.bean.UserDataBean;
import com.yr.api.UpdateModuleApi;
import com.yr.base.mvp.ActivityManage;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.bean.UpdateAppInfoRespBean;
import com.yr.network.HttpReqManager;
import com.yr.router.Router;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：    设置的MVP实现
 */
public class SettingPresenter extends YRBasePresenter<SettingContract.View> implements SettingContract.Presenter {

    /**
     * The context is used for toasts, navigation and UserManager; the view receives the contract
     * callbacks.
     */
    public SettingPresenter(@NonNull Context context,@NonNull SettingContract.View view) {
        super(context,view);
    }


    //检查更新
    @Override
    @SuppressLint("CheckResult")
    public void checkversion() {
        // A null result is reported as a network problem rather than passed on. A result with a
        // newer version opens the update flow; otherwise a toast says the app is current. Errors
        // show the same network text whatever code or msg is given.
        UpdateModuleApi.getUpdateAppInfo().map(RxUtil.<UpdateAppInfoRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<UpdateAppInfoRespBean>(mView) {
                    @Override
                    public void handleResult(UpdateAppInfoRespBean bean) {
                        if (bean != null) {
                            if (bean.isHaveNewVersion()) {
                                NavigationHelper.toUpdateApp(mContext, bean);
                            } else {
                                YRToastUtil.showMessage(mContext, "当前为最新版本");
                            }
                        } else {
                            YRToastUtil.showMessage(mContext, "网络异常，请稍后再试");
                        }
                    }
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        YRToastUtil.showMessage(mContext, "网络异常，请稍后再试");
                    }
                });
    }


    //用户设置信息接口
    @Override
    @SuppressLint("CheckResult")
    public void getSystemSettingInfo() {
        UserInfoModuleApi.getSystemSettingResult()
                .map(RxUtil.<UserDataBean>handleResponse())
                .subscribeWith(new CommSubscriber<UserDataBean>(mView){
                    @Override
                    public void handleResult(UserDataBean bean) {
                        // Null records and records with any non-empty error message are dropped
                        // without notice, so the view keeps its previous values.
                        if (bean == null){
                            return;
                        }
                        if (!TextUtils.isEmpty(bean.getErrorMsg())){
                            return;
                        }
                        mView.setSystemSettingData(bean);
                    }
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // Only a toast is shown; the view gets no callback.
                        YRToastUtil.showMessage(mContext,msg);
                    }
                });

    }

    //修改用户联系方式状态接口
    @Override
    @SuppressLint("CheckResult")
    public void setUserContactStatus(String data) {
        UserInfoModuleApi.setUserContactStatus(data)
                .map(RxUtil.<StatusBean>handleResponse())
                .subscribeWith(new CommSubscriber<StatusBean>(mView){
                    @Override
                    public void handleResult(StatusBean bean) {
                        // Filters replies the same way as the settings fetch, so the view only
                        // sees replies without an error message. Its own error branch is reached
                        // only when the success message is empty.
                        if (bean == null){
                            return;
                        }
                        if (!TextUtils.isEmpty(bean.getErrorMsg())){
                            return;
                        }
                        mView.showUserContactStatus(bean);
                    }
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        YRToastUtil.showMessage(mContext,msg);
                    }
                });
    }

    //退出登录
    @Override
    public void loginOut() {
        // Runs in this order: local user data is cleared, LoginOutEvent is posted so
        // UserInfoAppLike clears its cached preferences, the shared HTTP client's user id and
        // token are cleared, activities are finished, and finally the login route is opened with
        // the presenter's context.
        UserManager.getInstance(mContext).logout();
        EventBus.getDefault().post(new LoginOutEvent());
        HttpReqManager.getInstance().setUserId("");
        HttpReqManager.getInstance().setToken("");
        ActivityManage.finishAll();

        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/login_module/select_login_type").navigation(mContext);
    }


}
