/*
 * Carries out each login route for the mobile login screen and turns a successful server reply
 * into a logged-in user. Phone plus SMS code, guest, WeChat code and QQ openid plus token each go
 * to LoginModuleApi. Every reply is handled the same way: a non-empty access token updates and
 * saves UserInfo, sets the token on HttpReqManager, posts a login event and opens home or gender
 * selection. initTenCentData must run before loginByQQ or loginByWeChat. For QQ, loginByQQ starts
 * authorization, onQQLoginResult feeds the activity result back, and QQLoginListener completes the
 * server login.
 */
package com.yr.loginmodule.business.mobilelogin;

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
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.loginmodule.EventBusHelper;
import com.yr.loginmodule.NavigationHelper;
import com.yr.loginmodule.api.LoginModuleApi;
import com.yr.loginmodule.bean.LoginSuccessInfoRespBean;
import com.yr.network.HttpReqManager;
import com.yr.tool.YRLogger;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.enums.PerfectInfoStatusEnum;
import com.yr.usermanager.model.BaseRespBean;
import com.yr.usermanager.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginPresenter extends YRBasePresenter<MobileLoginContract.View>
    implements MobileLoginContract.Presenter {


    /**
     * Created in initTenCentData and used by loginByWeChat() to send the authorization request.
     */
    private IWXAPI mWXApi;    // 微信实例。
  /**
   * Created in initTenCentData; loginByQQ needs it to be set.
   */
  private Tencent mTenCent; // qq 实例
  /**
   * Replaced with a new listener on each loginByQQ call and handed to the SDK by onQQLoginResult;
   * it is null until the first loginByQQ.
   */
  private QQLoginListener mIUiListener;//qq监听回调

  /**
   * The context must be an Activity, because loginByQQ casts mContext to one; MobileLoginActivity
   * passes itself as both context and view.
   */
  public MobileLoginPresenter(@NonNull Context context, @NonNull MobileLoginContract.View baseView) {
    super(context, baseView);
  }



  /**
     * 初始化第三方登陆的。
     */
  @Override public void initTenCentData() {
    // 微信登陆
    final String WX_APPID = MIConstants.LOGIN_WECHAT_APP_ID;
    final String QQ_APPID = MIConstants.LOGIN_QQ_APP_ID;

    // Registers the WeChat app id before any request can be sent; loginByWeChat() dereferences
    // mWXApi, so this has to run first.
    mWXApi = WXAPIFactory.createWXAPI(mContext, WX_APPID, true);
    mWXApi.registerApp(WX_APPID);

    // qq登陆
    mTenCent = Tencent.createInstance(
            QQ_APPID, mContext);

  }

  /**
   * 手机号登陆
   */
  @SuppressLint("CheckResult") @Override public void mobileLogin(String phoneNum, String code) {
    LoginModuleApi.mobileLogin(phoneNum, code)
        .map(RxUtil.handleResponse())
        .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
          @Override public void handleResult(LoginSuccessInfoRespBean bean) {
            String accessToken = bean.getAccess_token();
            // A null or empty access token ends the handling with nothing saved and no page
            // opened.
            if (!TextUtils.isEmpty(accessToken)) {
              //登陆成功。
              int isVip = bean.getIs_vip();//是否是VIP  1:是VIP 0：非VIP
              int isVipRecharge = bean.getIs_vip_recharge();//是否曾充值过VIP 1:是 0：否
              int isRecharge = bean.getIs_recharge();//是否曾充值过  1:是 0：否
              int perfectInfoStatus = bean.getPerfect_info_status();
              int gender = bean.getGender();
              int userRoles = bean.getUser_roles();
              String yunxinAccid = bean.getYunxin_accid();
              String yunxinToken = bean.getYunxin_token();

              UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
              userInfo.setAccessToken(accessToken);
              // Only this route stores the phone number; the guest, WeChat and QQ routes do not
              // set it.
              userInfo.setPhoneNumber(phoneNum);
              // Server flags become booleans by equality with 1, so 0 and any other value such as
              // 2 give false.
              userInfo.setIsVip(1 == isVip);
              userInfo.setIsVipRecharge(1 == isVipRecharge);
              userInfo.setIsRecharge(1 == isRecharge);
              // Goddess is set only when user_roles is exactly 3; every other role value gives
              // false.
              userInfo.setGoddess(3 == userRoles);
              userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
              userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
              userInfo.setYunxinAccid(yunxinAccid);
              userInfo.setYunxinToken(yunxinToken);
              userInfo.setUserId(bean.getUser_id());
              // Saving comes before the token is set, the event is posted and the next page opens,
              // so each of those steps runs after the new user data is stored.
              UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);

              // 设置token
              HttpReqManager.getInstance().setToken(accessToken);

              EventBusHelper.postLoginSuccessEvent();
              //判断 已完善信息 跳转首页 。 否则跳转完善信息页面（选性别）
              if (PerfectInfoStatusEnum.HaveSelectSex.getType()== perfectInfoStatus){
                NavigationHelper.toHomeIndex(mContext);
              }else {
                NavigationHelper.toSexChoose(mContext);
              }

            }

          }

          @Override
          public void handleException(Throwable throwable, String errorCode, String massage) {
          }
        });
  }


  /**
   * 发送短信验证码。
   */
  @SuppressLint("CheckResult") @Override public void sendSmsCode(String phone) {
    // Asks the server to text a code to the phone; the countdown starts only in the success
    // branch, so a failed request leaves it unstarted.
    LoginModuleApi.sendSmsCode(phone," login")
        .map(RxUtil.handleResponse())
        .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
          @Override public void handleResult(BaseRespBean bean) {
            String successMsg=bean.getSuccessMsg();
            // Shows the server's own success text rather than a fixed message.
            YRToastUtil.showMessage(mContext,successMsg);
            mView.startTimeCountDown();

          }

          @Override
          public void handleException(Throwable throwable, String errorCode, String massage) {
          }
        });

  }


  /**
   * qq登陆
   */
  @Override public void loginByQQ() {
    // 呼起OpenSDK进行QQ登录
    mIUiListener=new QQLoginListener();
    // The cast holds because the login screen is the context; "all" is the requested scope. The
    // fresh listener makes onQQLoginResult deliver this attempt's result to it.
    mTenCent.login((Activity) mContext, "all", mIUiListener);
  }







  /**
   * 微信登陆
   */
  @Override public void loginByWeChat() {
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";// 获取用户信息和缓存登陆的时候用。
    // state is a fixed marker that WeChat sends back with its response so the receiver can match
    // it to this request.
    req.state = "wxlogin";
    // Only hands the request to the WeChat app; the server login happens when a caller later
    // passes the resulting code to loginByWeChat(String).
    mWXApi.sendReq(req);
  }

  /**
   * 微信登陆
   */
  @SuppressLint("CheckResult") @Override public void loginByWeChat(String code) {
    // Exchanges the WeChat authorization code for a login with the same success handling as
    // mobileLogin, except that no phone number is stored.
    LoginModuleApi.weChatLogin(code)
        .map(RxUtil.handleResponse())
        .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
          @Override public void handleResult(LoginSuccessInfoRespBean bean) {

            String accessToken = bean.getAccess_token();
            if (!TextUtils.isEmpty(accessToken)) {
              //登陆成功。
              int isVip = bean.getIs_vip();//是否是VIP  1:是VIP 0：非VIP
              int isVipRecharge = bean.getIs_vip_recharge();//是否曾充值过VIP 1:是 0：否
              int isRecharge = bean.getIs_recharge();//是否曾充值过  1:是 0：否
              int perfectInfoStatus = bean.getPerfect_info_status();
              int gender = bean.getGender();
              int userRoles = bean.getUser_roles();
              String yunxinAccid = bean.getYunxin_accid();
              String yunxinToken = bean.getYunxin_token();

              UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
              userInfo.setAccessToken(accessToken);
              userInfo.setIsVip(1 == isVip);
              userInfo.setIsVipRecharge(1 == isVipRecharge);
              userInfo.setIsRecharge(1 == isRecharge);
              userInfo.setGoddess(3 == userRoles);
              userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
              userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
              userInfo.setYunxinAccid(yunxinAccid);
              userInfo.setYunxinToken(yunxinToken);

              userInfo.setUserId(bean.getUser_id());
              UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);

              // 设置token
              HttpReqManager.getInstance().setToken(accessToken);

              EventBusHelper.postLoginSuccessEvent();
              //判断 已完善信息 跳转首页 。 否则跳转完善信息页面（选性别）
              if (PerfectInfoStatusEnum.HaveSelectSex.getType()== perfectInfoStatus){
                NavigationHelper.toHomeIndex(mContext);
              }else {
                //微信登陆的头像和昵称需要带过去
                NavigationHelper.toSexChooseWithInfo(mContext,bean.getNickname(),bean.getAvatar());

              }

            }

          }



          @Override
          public void handleException(Throwable throwable, String errorCode, String massage) {
            // This is the only handleException here with a body; it shows a fixed WeChat failure
            // message.
            YRToastUtil.showMessage(mContext,"微信登录失败");
          }
        });
  }

  /**
   * QQ登陆
   */
  @SuppressLint("CheckResult") private void loginByQQ(String openId, String accessToken) {
    // Called only from QQLoginListener.onComplete with the openid and access token the QQ SDK
    // returned.
    LoginModuleApi.qqLogin(openId, accessToken)
        .map(RxUtil.handleResponse())
        .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
          @Override public void handleResult(LoginSuccessInfoRespBean bean) {
            // This accessToken is the server's token from the reply and hides the QQ token
            // parameter of the same name, which is used only for the request.
            String accessToken = bean.getAccess_token();
            if (!TextUtils.isEmpty(accessToken)) {
              //登陆成功。
              int isVip = bean.getIs_vip();//是否是VIP  1:是VIP 0：非VIP
              int isVipRecharge = bean.getIs_vip_recharge();//是否曾充值过VIP 1:是 0：否
              int isRecharge = bean.getIs_recharge();//是否曾充值过  1:是 0：否
              int perfectInfoStatus = bean.getPerfect_info_status();
              int gender = bean.getGender();
              int userRoles = bean.getUser_roles();
              String yunxinAccid = bean.getYunxin_accid();
              String yunxinToken = bean.getYunxin_token();

              UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
              userInfo.setAccessToken(accessToken);
              userInfo.setIsVip(1 == isVip);
              userInfo.setIsVipRecharge(1 == isVipRecharge);
              userInfo.setIsRecharge(1 == isRecharge);
              userInfo.setGoddess(3 == userRoles);
              userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
              userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
              userInfo.setYunxinAccid(yunxinAccid);
              userInfo.setYunxinToken(yunxinToken);

              userInfo.setUserId(bean.getUser_id());
              UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);

              // 设置token
              HttpReqManager.getInstance().setToken(accessToken);

              EventBusHelper.postLoginSuccessEvent();
              //判断 已完善信息 跳转首页 。 否则跳转完善信息页面（选性别）
              if (PerfectInfoStatusEnum.HaveSelectSex.getType()==perfectInfoStatus){
                NavigationHelper.toHomeIndex(mContext);
              }else {
                //QQ登陆的头像和昵称需要带过去
                NavigationHelper.toSexChooseWithInfo(mContext,bean.getNickname(),bean.getAvatar());
              }





            }



          }

          @Override
          public void handleException(Throwable throwable, String errorCode, String massage) {
          }
        });
  }

  /**
   * Guest login takes no input; success handling matches mobileLogin without a phone number, and
   * gender selection opens without nickname or avatar.
   */
  @SuppressLint("CheckResult") @Override public void loginByGuest() {
    LoginModuleApi.loginByGuest()
        .map(RxUtil.handleResponse())
        .subscribeWith(new CommSubscriber<LoginSuccessInfoRespBean>(mView) {
          @Override public boolean isToastBusinessError() {
            return super.isToastBusinessError();
          }

          @Override public boolean isToastCommError() {
            return super.isToastCommError();
          }

          @Override public void handleResult(LoginSuccessInfoRespBean bean) {
            String accessToken = bean.getAccess_token();
            if (!TextUtils.isEmpty(accessToken)) {
              //登陆成功。
              int isVip = bean.getIs_vip();//是否是VIP  1:是VIP 0：非VIP
              int isVipRecharge = bean.getIs_vip_recharge();//是否曾充值过VIP 1:是 0：否
              int isRecharge = bean.getIs_recharge();//是否曾充值过  1:是 0：否
              int perfectInfoStatus = bean.getPerfect_info_status();
              int gender = bean.getGender();
              int userRoles = bean.getUser_roles();
              String yunxinAccid = bean.getYunxin_accid();
              String yunxinToken = bean.getYunxin_token();

              UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
              userInfo.setAccessToken(accessToken);
              userInfo.setIsVip(1 == isVip);
              userInfo.setIsVipRecharge(1 == isVipRecharge);
              userInfo.setIsRecharge(1 == isRecharge);
              userInfo.setGoddess(3 == userRoles);
              userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.getInstanceByType(perfectInfoStatus));
              userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(gender));
              userInfo.setYunxinAccid(yunxinAccid);
              userInfo.setYunxinToken(yunxinToken);

              userInfo.setUserId(bean.getUser_id());
              UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);

              // 设置token
              HttpReqManager.getInstance().setToken(accessToken);

              EventBusHelper.postLoginSuccessEvent();
              //判断 已完善信息 跳转首页 。 否则跳转完善信息页面（选性别）
              if (PerfectInfoStatusEnum.HaveSelectSex.getType()==perfectInfoStatus){
                NavigationHelper.toHomeIndex(mContext);
              }else {
                NavigationHelper.toSexChoose(mContext);

              }
            }

          }

          @Override
          public void handleException(Throwable throwable, String errorCode, String massage) {
          }
        });
  }

  @Override
  public void onQQLoginResult(int requestCode, int resultCode, @Nullable Intent data) {
    // QQ 登录的请求码
    if (11101 == requestCode) {
      // The SDK parses the result and calls the listener's onComplete, onError or onCancel; the
      // request code is checked again, so other codes are ignored here too.
      Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }
  }

  //qq登陆回调。
  private class QQLoginListener implements IUiListener {
    /**
     * The success toast shows before parsing, so a reply missing openid or access_token still
     * shows it; getString then throws JSONException, which is caught and printed, and no server
     * login follows.
     */
    @Override public void onComplete(Object response) {
      mView.toastMessage("授权成功");
      JSONObject obj = (JSONObject) response;
      try {
        String openId = obj.getString("openid");
        String accessToken = obj.getString("access_token");
        YRLogger.d(obj.toString());
        loginByQQ(openId, accessToken);
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    /**
     * Errors and cancellation only show a toast; no server request is made.
     */
    @Override public void onError(UiError uiError) {
      mView.toastMessage("授权失败");
    }

    @Override public void onCancel() {
      mView.toastMessage("授权取消");
    }
  }



}
