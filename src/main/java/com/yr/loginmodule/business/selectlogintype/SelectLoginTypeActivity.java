/*
 * Wires five login buttons. QQ, WeChat and guest go straight to the presenter, and the phone
 * button opens MobileLoginActivity. One-key login runs the quick-login SDK here and then hands its
 * token to the presenter. The QQ result comes back through onActivityResult and is forwarded to
 * the presenter, which may also ask the view to reveal a server-switch control.
 */
package com.yr.loginmodule.business.selectlogintype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.renbevo.mylive.start.OneKeyLoginCofigUtils;
import com.yr.loginmodule.BaseLoginActivity;
import com.yr.loginmodule.R;
import com.yr.loginmodule.business.mobilelogin.MobileLoginActivity;

/**
 * The choice of login: one-key (the carrier's number), QQ, WeChat, guest, or phone and SMS code.
 */
public class SelectLoginTypeActivity extends BaseLoginActivity<SelectLoginTypeContract.Presenter>
        implements SelectLoginTypeContract.View, View.OnClickListener {

    /**
     * Business id that the quick-login SDK instance is created with.
     */
    public static final String ONE_KEY_BUSINESS_ID = "0c6fd4a1d8a54b1c8e9a7b2f3d4e5f60";

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_select_login_type;
    }

    @Override
    protected SelectLoginTypeContract.Presenter initPresenter() {
        return new SelectLoginTypePresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.btn_one_key_login).setOnClickListener(this);
        findViewById(R.id.ll_login_qq).setOnClickListener(this);
        findViewById(R.id.ll_login_wechat).setOnClickListener(this);
        findViewById(R.id.ll_login_guest).setOnClickListener(this);
        findViewById(R.id.tv_mobile_login).setOnClickListener(this);
        // Presenter setup runs last, after every button has its listener.
        mPresenter.initData();
    }

    @Override
    public void onClick(View v) {
        // Any id outside these five does nothing.
        int id = v.getId();
        if (id == R.id.btn_one_key_login) {
            oneKeyLogin();
        } else if (id == R.id.ll_login_qq) {
            mPresenter.loginByQQ();
        } else if (id == R.id.ll_login_wechat) {
            mPresenter.loginByWeChat();
        } else if (id == R.id.ll_login_guest) {
            mPresenter.loginByGuest();
        } else if (id == R.id.tv_mobile_login) {
            toMobileLogin();
        }
    }

    private void toMobileLogin() {
        startActivity(new Intent(this, MobileLoginActivity.class));
    }

    /**
     * Pre-fetches the carrier's number, then asks for the one-key token and hands it to the
     * presenter; the page's "other login" text leads to the phone login.
     */
    private void oneKeyLogin() {
        // The SDK instance is fetched on each tap, and the UI config is set before the prefetch
        // starts.
        final QuickLogin quickLogin = QuickLogin.getInstance(this, ONE_KEY_BUSINESS_ID);
        // The other-login callback closes the SDK page first and then opens the phone login.
        quickLogin.setUnifyUiConfig(OneKeyLoginCofigUtils.getJiguangUIConfig(this, () -> {
            quickLogin.quitActivity();
            toMobileLogin();
        }));
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // The token is requested only after the number prefetch has succeeded.
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String token, String accessCode) {
                        mPresenter.loginByOneKeyLogin(token, accessCode);
                    }

                    @Override
                    public void onGetTokenError(String token, String msg) {
                        // A token failure only shows the SDK's message; the user stays on this
                        // screen.
                        toastMessage(msg);
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // When the number cannot be prefetched, the user silently falls back to the phone
                // login.
                toMobileLogin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded; this class does not filter by request code.
        mPresenter.onQQLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void showSwitchServerBtn() {
        // Only ever made visible; nothing in this class hides it again.
        findViewById(R.id.tv_switch_server).setVisibility(View.VISIBLE);
    }
}
