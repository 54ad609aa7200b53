/*
 * Drives the login-type screen: it starts authorization through the QQ and WeChat SDKs, or calls
 * the backend directly for one-key and guest login. It then turns the server's login response into
 * stored user state. Every success path writes the returned token and flags into UserManager's
 * UserInfo, hands the token to HttpReqManager, and posts a login-success event. It then navigates
 * to home or to sex selection depending on perfect_info_status. QQ results come back when the
 * caller passes activity-result data to onQQLoginResult, which routes them into QQLoginListener
 * and then the private backend QQ login; WeChat codes come back only as a WeChatLoginEvent on the
 * EventBus. initData must run before loginByQQ or loginByWeChat(), because it creates the SDK
 * handles those methods use.
 */
package com.yr.loginmodule.business.selectlogintype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yr.base.MIConstants;
import com.yr.base.YRBaseBizAppLike;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.loginmodule.EventBusHelper;
import com.yr.loginmodule.NavigationHelper;
import com.yr.loginmodule.api.LoginModuleApi;
import com.yr.loginmodule.bean.LoginSuccessInfoRespBean;
import com.yr.network.HttpReqManager;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.enums.PerfectInfoStatusEnum;
import com.yr.usermanager.event.WeChatLoginEvent;
import com.yr.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK handles for both third-party logins, and stays an EventBus subscriber from
 * construction until onDestroy so that WeChat codes, which do not arrive through an activity
 * result, can still reach it.
 */
public class SelectLoginTypePresenter extends YRBasePresenter<SelectLoginTypeContract.View>
        implements SelectLoginTypeContract.Presenter {

    /**
     * QQ SDK instance; it is null until initData assigns it.
     */
    private Tencent mTenCent;
    /**
     * Listener from the most recent loginByQQ() call; onQQLoginResult hands this same instance
     * back to the SDK so the outcome lands in QQLoginListener, and each new QQ login replaces it.
     */
    private QQLoginListener mIUiListener;
    /**
     * WeChat API handle; initData creates and registers it, and loginByWeChat() sends the auth
     * request through it.
     */
    private IWXAPI mWXApi;

    public SelectLoginTypePresenter(@NonNull Context context, @NonNull SelectLoginTypeContract.View view) {
        super(context, view);
        // Registration here must be paired with the unregister in onDestroy, since EventBus keeps
        // a reference to each registered subscriber and would keep delivering WeChatLoginEvent to
        // a presenter whose screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The server-switch button is shown only when the app reports debug mode.
        if (YRBaseBizAppLike.getInstance().isDebug()) {
            mView.showSwitchServerBtn();
        }
        String appId = MIConstants.LOGIN_WECHAT_APP_ID;
        String QQAppId = MIConstants.LOGIN_QQ_APP_ID;

        // The third argument turns on the WeChat SDK's signature check, and registerApp registers
        // the app id before any request is sent with this handle.
        mWXApi = WXAPIFactory.createWXAPI(mContext, appId, true);
        mWXApi.registerApp(appId);
        mTenCent = Tencent.createInstance(QQAppId, mContext);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginByOneKeyLogin(String openId, String accessToken) {
        LoginModuleApi.oneMobileLogin(openId, accessToken).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        String access_token = loginSuccessInfoRespBean.getAccess_token();
                        // A null or empty token ends the handler with nothing saved, posted or
                        // navigated, so the user stays on this screen.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int is_vip_recharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();

                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();
                            // Starts from the UserInfo that UserManager returns, sets the login
                            // fields on it, and passes it back to updateOrSaveUserInfo.
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setAccessToken(access_token);
                            // Each server flag becomes true only when it is exactly 1; for
                            // example, is_vip 0, 2 or -1 all give false. Goddess is true only when
                            // user_roles is 3.
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(user_roles == 3);
                            // Both enums are looked up from the raw server integers through
                            // getInstanceByType.
                            userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            // The steps run in a fixed order (save user info, set the HTTP token,
                            // post the success event), so listeners of the event find the saved
                            // user and token already in place.
                            HttpReqManager.getInstance().setToken(access_token);
                            EventBusHelper.postLoginSuccessEvent();
                            // Only a perfect_info_status equal to HaveSelectSex's type goes to
                            // home; every other value, including unknown ones, goes to sex
                            // selection, and on this route no nickname or avatar is passed.
                            if (PerfectInfoStatusEnum.HaveSelectSex.getType() == perfectInfoStatus) {
                                NavigationHelper.toHomeIndex(mContext);
                            } else {
                                NavigationHelper.toSexChoose(mContext);
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void loginByQQ() {
        mIUiListener = new QQLoginListener();
        mTenCent.login((Activity) mContext, "all", mIUiListener);
    }

    @SuppressLint("CheckResult")
    private void loginByQQ(String openId, String accessToken) {

        LoginModuleApi.qqLogin(openId, accessToken).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        String access_token = loginSuccessInfoRespBean.getAccess_token();
                        // Same rules as one-key login: an empty token does nothing, flags are true
                        // only at 1, and goddess is true only at user_roles 3.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int is_vip_recharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();

                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setAccessToken(access_token);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(user_roles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            HttpReqManager.getInstance().setToken(access_token);
                            EventBusHelper.postLoginSuccessEvent();
                            if (PerfectInfoStatusEnum.HaveSelectSex.getType() == perfectInfoStatus) {
                                NavigationHelper.toHomeIndex(mContext);
                            } else {
                                // Prefills sex selection with the nickname and avatar the server
                                // returned for this account.
                                NavigationHelper.toSexChooseWithInfo(mContext,
                                        loginSuccessInfoRespBean.getNickname(),
                                        loginSuccessInfoRespBean.getAvatar());
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void loginByWeChat() {
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests the user-info scope, and the fixed state string is sent along
        // with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wxlogin";
        mWXApi.sendReq(req);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginByWeChat(String code) {
        LoginModuleApi.weChatLogin(code).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        String access_token = loginSuccessInfoRespBean.getAccess_token();
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int is_vip_recharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();

                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setAccessToken(access_token);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(user_roles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            HttpReqManager.getInstance().setToken(access_token);
                            EventBusHelper.postLoginSuccessEvent();
                            if (PerfectInfoStatusEnum.HaveSelectSex.getType() == perfectInfoStatus) {
                                NavigationHelper.toHomeIndex(mContext);
                            } else {
                                NavigationHelper.toSexChooseWithInfo(mContext,
                                        loginSuccessInfoRespBean.getNickname(),
                                        loginSuccessInfoRespBean.getAvatar());
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Of the four backend logins, only this one shows a toast when the request
                        // fails.
                        YRToastUtil.showMessage(mContext, "微信登录失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginByGuest() {
        LoginModuleApi.loginByGuest().map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        if (!TextUtils.isEmpty(loginSuccessInfoRespBean.getAccess_token())) {
                            String access_token = loginSuccessInfoRespBean.getAccess_token();
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int is_vip_recharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();

                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setAccessToken(access_token);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(user_roles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            HttpReqManager.getInstance().setToken(access_token);
                            EventBusHelper.postLoginSuccessEvent();
                            if (PerfectInfoStatusEnum.HaveSelectSex.getType() == perfectInfoStatus) {
                                NavigationHelper.toHomeIndex(mContext);
                            } else {
                                NavigationHelper.toSexChoose(mContext);
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void onQQLoginResult(int requestCode, int resultCode, @Nullable Intent data) {
        // request code of the QQ login activity
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }

    /**
     * Receives the QQ SDK's authorization outcome; each callback shows a toast, and only
     * onComplete goes on to a backend call.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            mView.toastMessage("授权成功");
            // The response is cast to a JSONObject, and its openid and access_token are read and
            // passed to the private loginByQQ.
            JSONObject obj = (JSONObject) response;
            try {
                String openId = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                loginByQQ(openId, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            mView.toastMessage("授权失败");
        }

        @Override
        public void onCancel() {
            mView.toastMessage("授权取消");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWeChatResult(WeChatLoginEvent event) {
        if (event != null && !TextUtils.isEmpty(event.code)) {
            loginByWeChat(event.code);
        } else {
            mView.toastMessage("登录失败");
        }
    }
}
