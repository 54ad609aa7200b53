/*
 * Builds the main screen from two requests started together in initEventAndData: the bottom-tab
 * settings and the floating-image info. The tabs are built only when the settings request ends,
 * whether it succeeds or fails. initTabs then registers listeners, applies the launching intent's
 * extras and starts PopManager, in that order. mTabsReady records that this has happened, and
 * onNewIntent and onDestroy check it so that applying extras and unregistering wait for the tabs.
 * The public methods open dialogs or refresh the Me tab's red point on this screen.
 */
package com.renbevo.mylive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbevo.mylive.main.PopManager;
import com.renbevo.mylive.main.api.MainModuleApi;
import com.renbevo.mylive.main.bean.FloatingInfoRespBean;
import com.renbevo.mylive.main.bean.MainIndexBottomTabSettingBean;
import com.renbevo.mylive.main.bean.WonderfulRecommendBean;
import com.renbevo.mylive.main.business.goddess.GoddessInvitationActivity;
import com.renbevo.mylive.main.business.index.dict.TabTypeEnum;
import com.renbevo.mylive.main.business.index.view.MainIndexRegisterHelper;
import com.renbevo.mylive.main.business.index.view.MainIndexViewHelper;
import com.renbevo.mylive.main.business.index.view.dialog.AuthenticationPop;
import com.renbevo.mylive.main.business.index.view.dialog.WonderfulRecommendDialog;
import com.renbevo.mylive.main.util.NavigationHelper;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.pop.AuthenTypeSuccessPop;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.bean.UpdateAppInfoRespBean;
import com.yr.usermanager.UserManager;

import io.reactivex.subscribers.ResourceSubscriber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The main screen (route main/index): the five tabs of MainIndexViewHelper under the bottom tab
 * bar, their settings from /v4/init/index, then the pop-ups of PopManager. The "tab_type" extra
 * switches to a tab, the "url" extra opens a web page over it.
 */
public class MainActivity extends YRBaseActivity<YRBaseContract.BasePresenter> {
    /**
     * handleExtras removes both extras after use, so running it again on the same intent neither
     * switches tab nor opens the page a second time.
     */
    public static final String EXTRA_KEY_TAB_TYPE = "tab_type";
    public static final String EXTRA_KEY_URL = "url";

    private MainIndexViewHelper mViewHelper;
    private MainIndexRegisterHelper mRegisterHelper;
    /**
     * Becomes true only in initTabs, after the tabs are built and register() has run; it stays
     * false if the screen is destroyed before the settings arrive.
     */
    private boolean mTabsReady;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The view helper is created before the register helper, which is given it, and before
        // either request, whose callbacks use it.
        mViewHelper = new MainIndexViewHelper(this);
        mRegisterHelper = new MainIndexRegisterHelper(mViewHelper);
        loadBottomTabSetting();
        loadFloatingInfo();
        // An invitation that came while no main screen was open is shown now.
        if (GoddessInvitationActivity.getM_imMessage() != null && !GoddessInvitationActivity.isInvitationWaitShow) {
            Intent intent = new Intent(this, GoddessInvitationActivity.class);
            intent.putExtra(GoddessInvitationActivity.EXTRA_KEY_MODEL, 1);
            startActivity(intent);
        }
    }

    private void loadBottomTabSetting() {
        // Any error, including one thrown while mapping the response, reaches onError, so the tabs
        // are built on either path.
        MainModuleApi.getMainIndexBottomTabSetting().map(RxUtil.handleResponse())
                .subscribeWith(new ResourceSubscriber<MainIndexBottomTabSettingBean>() {
                    @Override
                    public void onNext(MainIndexBottomTabSettingBean bean) {
                        initTabs(bean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Without the settings the full five-tab bar is shown.
                        initTabs(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initTabs(MainIndexBottomTabSettingBean bean) {
        // A response that arrives after the screen is destroyed builds nothing, and mTabsReady
        // stays false.
        if (isDestroyed()) {
            return;
        }
        mViewHelper.initBottomTabViews(bean);
        mTabsReady = true;
        mRegisterHelper.register();
        // Extras are applied only after the tabs exist; an intent delivered earlier was stored by
        // onNewIntent and is read here through getIntent.
        handleExtras(getIntent());
        PopManager.getInstance().init(this, mViewHelper);
    }

    /**
     * The private room tab's floating image, shown when the server turns it on.
     */
    private void loadFloatingInfo() {
        MainModuleApi.getFloatingInfo().map(RxUtil.handleResponse())
                .subscribeWith(new ResourceSubscriber<FloatingInfoRespBean>() {
                    @Override
                    public void onNext(FloatingInfoRespBean bean) {
                        if (isDestroyed()) {
                            return;
                        }
                        // The flag is updated first; showFloatingView runs whether isShow is true
                        // or false, and a new image URL is passed only when it is true.
                        mViewHelper.updateIfShowFloatingViewFlag(bean.isShow());
                        if (bean.isShow()) {
                            mViewHelper.updateFloatingViewImageUrl(bean.getImage());
                        }
                        mViewHelper.showFloatingView();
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps the newest intent, so if the tabs are not ready yet, initTabs applies
        // its extras later instead of dropping them.
        setIntent(intent);
        if (mTabsReady) {
            handleExtras(intent);
        }
    }

    private void handleExtras(Intent intent) {
        String tabType = intent.getStringExtra(EXTRA_KEY_TAB_TYPE);
        TabTypeEnum tab = TabTypeEnum.getInstanceByType(tabType);
        // When getInstanceByType returns null, the current tab stays as it is.
        if (tab != null) {
            mViewHelper.updateShowFragment(tab);
        }
        String url = intent.getStringExtra(EXTRA_KEY_URL);
        // A missing or empty url opens no web page; the tab switch above and the page here are
        // independent, so one intent can do both.
        if (!TextUtils.isEmpty(url)) {
            UWebViewActivity.actionStart(this, url);
        }
        intent.removeExtra(EXTRA_KEY_TAB_TYPE);
        intent.removeExtra(EXTRA_KEY_URL);
    }

    @Override
    protected void onDestroy() {
        // unregister runs only if register ran in initTabs.
        if (mTabsReady) {
            mRegisterHelper.unregister();
        }
        super.onDestroy();
    }

    public void showUpdateAppDialog(UpdateAppInfoRespBean bean) {
        NavigationHelper.toUpdateApp(this, bean);
    }

    /**
     * The Me tab's red point follows whether a new version is out.
     */
    public void updateUcenterPoint() {
        mViewHelper.updateRedDotPoint(MiApplication.getInstance().isHasnewVersion());
    }

    public void showGoddessAuthenticationSuccessDialog() {
        new AuthenTypeSuccessPop(this, "认证成功", "恭喜您已通过女神认证，快去和大家聊天吧~").show();
    }

    public void showGoddessAuthenticationDialog() {
        new AuthenticationPop(this).show();
    }

    /**
     * Shows the recommended videos and records today under the key, so they show once a day.
     */
    public void showWonderfulRecommendDialog(String recommendKey, List<WonderfulRecommendBean> list) {
        // The date is formatted in the device's default time zone, so the recorded day is the
        // local one; it is stored before the dialog is shown.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        UserManager.getInstance(this).put(recommendKey, today);
        new WonderfulRecommendDialog(this, list).show();
    }
}
