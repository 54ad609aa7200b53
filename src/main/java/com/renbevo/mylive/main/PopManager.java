/*
 * Decides which startup pop-ups the main screen shows, one after another, through a single
 * process-wide instance. init stores the activity and tab helper and begins with the update check.
 * Each server reply then either shows a dialog or calls showPop for the current tab, and dismiss
 * or close callbacks call showPop again, which forms a chain. showPop picks between the greeting,
 * recommendation and goddess-authentication pops according to the tab, and tries each one at most
 * once through its own flag. isRequesting blocks overlapping requests, and mShowPopNum caps the
 * total at three. init must run first, because the other methods read mMainActivity.
 */
package com.renbevo.mylive.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.main.api.MainModuleApi;
import com.renbevo.mylive.main.bean.GoddessAuthResultRespBean;
import com.renbevo.mylive.main.bean.HelloGoddessRespBean;
import com.renbevo.mylive.main.bean.WonderfulRecommendBean;
import com.renbevo.mylive.main.bean.WonderfulRecommendInfoRespBean;
import com.renbevo.mylive.main.business.index.dict.TabTypeEnum;
import com.renbevo.mylive.main.business.index.view.MainIndexViewHelper;
import com.renbevo.mylive.main.business.index.view.dialog.HelloGoddessPop;
import com.renbevo.mylive.main.util.CacheHelper;
import com.renbevo.mylive.myutils.YoungPeopleTipDialog;
import com.renbevo.mylive.ucenter.user.SPUtils;
import com.renbevo.mylive.youngpeople.view.YoungPeopleVideoListActivity;
import com.yr.api.UpdateModuleApi;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.bean.UpdateAppInfoRespBean;
import com.yr.network.exception.ApiException;
import com.yr.tool.YRSPUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import io.reactivex.subscribers.ResourceSubscriber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 控制主页的弹出逻辑
 */
public class PopManager {

    /**
     * Created when the class loads. getInstance always returns this same object, so its flags and
     * counters last for the whole process rather than for one activity.
     */
    private static PopManager instance = new PopManager();
    private List<WonderfulRecommendBean> mListWonderfulRecommendBean;
    /**
     * Set by isNeedTip to "r." plus the access token and passed to the recommendation dialog
     * together with the list, so it only has a value after isNeedTip has run.
     */
    private String mRecommendKey;

    private PopManager() {

    }

    public static PopManager getInstance() {
        return instance;
    }

    //分别控制是否显示弹窗
    private boolean homeIsShowing = false;
    /**
     * Each flag turns true when its pop is first attempted, not when it is shown, and nothing here
     * resets it, so each pop is tried at most once per process.
     */
    private boolean privateIsShowing = false;
    private boolean goddessIsShowing = false;

    private MainActivity mMainActivity;
    private MainIndexViewHelper mViewHelper;

    //显示过的弹框数量
    private int mShowPopNum = 0;


    /**
     * 初始化pop管理，显示弹框
     */
    public void init(MainActivity activity, MainIndexViewHelper viewHelper) {
        mMainActivity = activity;
        mViewHelper = viewHelper;
        showUpdate();
    }

    public void showPop(TabTypeEnum currentTab) {
        if (homeIsShowing && privateIsShowing && goddessIsShowing) {//三个消息框均显示过
            return;
        }
        // isRequesting stops a second chain while a request or the youth tip dialog is pending.
        // Once mShowPopNum reaches 3, for example after the update, greeting and authentication
        // dialogs, every later call returns here.
        if (isRequesting || currentTab == null || mShowPopNum >= 3 || mMainActivity == null || mMainActivity.isDestroyed()) {//正在请求、无当前页面、已显示3个弹框或页面已销毁
            return;
        }
        switch (currentTab) {
            case Home: //主页显示打招呼、认证女神
                // Each show method returns true only when it has started a request. A false
                // result, meaning already tried or not eligible, falls through to the next
                // candidate in the same call.
                if (!showCallGoddess()) { //不显示打招呼，开始显示认证女神
                    showGoddessAuthentication();
                }
                break;
            case PrivateRoom: //私密显示有粉、认证女神
                if (!showWonderfulRecommend()) { //不显示有粉
                    showGoddessAuthentication();
                }
                break;
            case Square: //广场显示认证女神
            case Message://消息显示认证女神
            case Personal://个人显示认证女神
                // Square, Message and Personal share this call; execution then falls into default,
                // which only breaks.
                showGoddessAuthentication();
            default:
                break;
        }

    }

    /**
     * Returns null before init or when no helper was given, and showPop treats null as nothing to
     * show.
     */
    public TabTypeEnum getCurrentTab() {
        if (mViewHelper != null) {
            return mViewHelper.getCurrentTabType();
        }
        return null;
    }

    /**
     * Set before each network request and while the youth tip dialog is open; cleared in that
     * request's callbacks or in the dialog's close handler.
     */
    private boolean isRequesting;

    /**
     * 判断app是否需要更新
     */
    @SuppressLint("CheckResult")
    public void showUpdate() {
        if (mMainActivity == null || mMainActivity.isDestroyed()) {
            return;
        }
        isRequesting = true;
        UpdateModuleApi.getUpdateAppInfo().map(RxUtil.handleResponse()).subscribeWith(new ResourceSubscriber<UpdateAppInfoRespBean>() {
            @Override
            public void onNext(UpdateAppInfoRespBean t) {
                isRequesting = false;
                if (mMainActivity == null || mMainActivity.isDestroyed()) {
                    return;
                }

                // For accounts flagged as youngsters, the youth video list opens and the chain
                // ends here: no update dialog and no further pops.
                if (UserManager.getInstance(mMainActivity).getUserInfo().isIsyoungsters()) {
                    mMainActivity.startActivity(new Intent(mMainActivity, YoungPeopleVideoListActivity.class));
                    return;
                }
                if (t != null && t.isHaveNewVersion()) {
                    // up_mode 1 shows the update dialog, 2 sets the new-version flag and calls
                    // updateUcenterPoint, and 3 does both; any other value does nothing here. Only
                    // modes 1 and 3 count toward the three-pop cap.
                    if (t.getUp_mode() == 1) {
                        mShowPopNum++;
                        mMainActivity.showUpdateAppDialog(t);
                    } else if (t.getUp_mode() == 2) {
                        MiApplication.getInstance().setHasnewVersion(true);
                        mMainActivity.updateUcenterPoint();
                    } else if (t.getUp_mode() == 3) {
                        mShowPopNum++;
                        mMainActivity.showUpdateAppDialog(t);

                        MiApplication.getInstance().setHasnewVersion(true);
                        mMainActivity.updateUcenterPoint();
                    }
                } else {
                    // With no new version, the youth tip dialog shows at most once a day.
                    // isTodayFirst also saves today's date, so a later launch on the same day
                    // skips the dialog.
                    if (isTodayFirst()) {
                        // Kept true while the tip dialog is open so nothing else pops over it;
                        // closing the dialog clears the flag and resumes the chain.
                        isRequesting = true;
                        mShowPopNum++;
                        new YoungPeopleTipDialog(mMainActivity, new YoungPeopleTipDialog.OnCloseclick() {
                            @Override
                            public void onCloseclick() {
                                isRequesting = false;
                                showPop(getCurrentTab());
                            }
                        }).show();
                        return;
                    }
                }
                // When isForceUpdate is true the chain stops, so no other pop appears over the
                // update dialog.
                if (t != null && t.isHaveNewVersion() && t.isForceUpdate()) {
                    return;
                }
                showPop(getCurrentTab());
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                isRequesting = false;
                showPop(getCurrentTab());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static final String ERROR_CODE_NO_GODDESS_AUTHENTICATION_RECORD = "400"; //没有认证记录错误码

    /**
     * 显示女神认证弹窗
     */
    private boolean showGoddessAuthentication() {
        if (goddessIsShowing) {
            return false;
        }
        // Marked as tried before the eligibility check, so a user who is not eligible is not
        // checked again on later showPop calls.
        goddessIsShowing = true;
        //显示规则：用户为女性时，先判断女神状态
        //1认证成功，需要上报时显示success弹窗。
        //400没有认证记录，查看是否显示过失败弹窗
        if (!UserManager.getInstance(mMainActivity).getUserInfo().checkIsWuMan()) {
            return false;
        }
        isRequesting = true;
        MainModuleApi.getGoddessAuthResult().map(RxUtil.handleResponse()).subscribeWith(new ResourceSubscriber<GoddessAuthResultRespBean>() {
            @Override
            public void onNext(GoddessAuthResultRespBean bean) {
                isRequesting = false;
                if (mMainActivity == null || mMainActivity.isDestroyed()) {
                    return;
                }

                if (bean == null) {
                    return;
                }
                int status = bean.getGoddess_status();
                int isReport = bean.getIs_report();
                // Only goddess_status 1 together with is_report 2 shows the success dialog, and
                // the server is then told that it was shown. Any other result shows nothing, and
                // unlike the other pops this callback does not call showPop again.
                if (status == 1) {
                    if (isReport == 2) {
                        mShowPopNum++;
                        mMainActivity.showGoddessAuthenticationSuccessDialog();
                        reportGoddessAuthDialogHaveShow();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                isRequesting = false;
                t.printStackTrace();
                if (mMainActivity == null || mMainActivity.isDestroyed()) {
                    return;
                }
                // An ApiException with code "400" means there is no authentication record. In that
                // case the failure dialog shows only if CacheHelper has not yet recorded it as
                // shown. Any other error shows nothing.
                if (t instanceof ApiException) {
                    if (ERROR_CODE_NO_GODDESS_AUTHENTICATION_RECORD.equals(((ApiException) t).getCode())) {
                        //没有认证记录时 需要弹失败弹窗
                        if (!CacheHelper.isHaveShowGoddessAuthenticationDialog(mMainActivity)) {
                            mShowPopNum++;
                            mMainActivity.showGoddessAuthenticationDialog();
                            CacheHelper.setHaveShowGoddessAuthenticationDialog(mMainActivity);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
        // true tells the caller that a request is in flight, so it does not try another pop in the
        // same call.
        return true;
    }

    /**
     * 标识女神认证弹窗已经显示过
     */
    private void reportGoddessAuthDialogHaveShow() {
        // The reply and completion are ignored; errors are only printed.
        MainModuleApi.reportGoddessAuthDialogHaveShow().subscribeWith(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 显示有粉dialog
     */
    private boolean showWonderfulRecommend() {
        if (privateIsShowing) {
            return false;
        }
        // Marked as tried before isNeedTip, so a user who is not eligible on the first attempt is
        // not checked again in this process.
        privateIsShowing = true;
        if (!isNeedTip()) {
            return false;
        }

        isRequesting = true;
        MainModuleApi.getWonderfulRecommendInfo().map(RxUtil.handleResponse()).subscribeWith(new ResourceSubscriber<WonderfulRecommendInfoRespBean>() {
            @Override
            public void onNext(WonderfulRecommendInfoRespBean bean) {
                isRequesting = false;
                if (mMainActivity == null || mMainActivity.isDestroyed()) {
                    return;
                }
                // An empty or missing list moves the chain on. A null bean clears isRequesting
                // without calling showPop, so the chain stops there.
                if (bean != null) {
                    mListWonderfulRecommendBean = bean.getLists();
                    if (mListWonderfulRecommendBean == null || mListWonderfulRecommendBean.isEmpty()) {
                        showPop(getCurrentTab());
                        return;
                    }
                    mShowPopNum++;
                    mMainActivity.showWonderfulRecommendDialog(mRecommendKey, mListWonderfulRecommendBean);
                }
            }

            @Override
            public void onError(Throwable t) {
                isRequesting = false;
                t.printStackTrace();
                showPop(getCurrentTab());
            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * 是否需要显示推荐暖心妹子
     */
    private boolean isNeedTip() {
        UserInfo userInfo = UserManager.getInstance(mMainActivity).getUserInfo();

        if (userInfo.checkIsVipRecharge()) {//VIP的不需要
            return false;
        }
        if (userInfo.checkIsRecharge()) {//充值用户不需要
            return false;
        }

        // The key embeds the access token, so a different token reads a different stored date.
        mRecommendKey = "r." + userInfo.getAccessToken();

        // The stored value is compared with today's date in yyyy-MM-dd form, and a match means the
        // tip was already given today. This class only reads the value; the key is handed to the
        // dialog along with the list.
        String tipDate = (String) UserManager.getInstance(mMainActivity).get(mRecommendKey, "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String now = format.format(new Date(System.currentTimeMillis()));
        if (now.equals(tipDate)) {    //今天是否提示过
            return false;
        }

        return true;
    }


    /**
     * 显示好友问候界面
     */
    private boolean showCallGoddess() {
        if (homeIsShowing) {
            return false;
        }
        homeIsShowing = true;
        // The stored flag is set only after a non-empty reply has been shown. An empty reply or an
        // error therefore leaves the greeting eligible again after a restart.
        boolean isShow = (Boolean) SPUtils.get("isShowCallGoddess", false);
        if (UserManager.getInstance(mMainActivity).getUserInfo().isGoddess() || isShow) {
            return false;
        }
        isRequesting = true;
        MainModuleApi.getHelloGoddess().map(RxUtil.handleResponse()).subscribeWith(new ResourceSubscriber<HelloGoddessRespBean>() {
            @Override
            public void onNext(HelloGoddessRespBean bean) {
                isRequesting = false;
                if (mMainActivity == null || mMainActivity.isDestroyed()) {
                    return;
                }
                if (bean == null || bean.getHello_goddess() == null || bean.getHello_goddess().size() <= 0) {
                    showPop(getCurrentTab());
                    return;
                }
                mShowPopNum++;
                SPUtils.put("isShowCallGoddess", true);
                HelloGoddessPop helloGoddessPop = new HelloGoddessPop(mMainActivity, bean.getHello_goddess());

                // Dismissing the greeting continues the chain; on the Home tab the next showPop
                // call then tries the authentication pop.
                helloGoddessPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showPop(getCurrentTab());

                    }
                });
                helloGoddessPop.show();
            }

            @Override
            public void onError(Throwable t) {
                isRequesting = false;
                t.printStackTrace();
                showPop(getCurrentTab());
            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * 今日是否是第一次使用
     */
    public boolean isTodayFirst() {
        // A true result also saves today's date, so only the first call of each day returns true.
        // Dates use the device's default time zone in yyyy-MM-dd form.
        boolean isFirst = false;

        String today_firstopen = YRSPUtil.getString(mMainActivity, "renbevo_youngpeople", "today_firstopen", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String now = format.format(new Date());
        if (today_firstopen.equals(now)) {
            isFirst = false;
        } else {
            isFirst = true;
            YRSPUtil.put(mMainActivity, "renbevo_youngpeople", "today_firstopen", now);
        }
        return isFirst;
    }

}
