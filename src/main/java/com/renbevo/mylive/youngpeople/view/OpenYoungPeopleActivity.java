/*
 * Entry screen for switching youngsters mode on. Its one button asks the server for the youngsters
 * password and, depending on the reply, opens YoungPeoplePasswordActivity either as type 3 to
 * verify an existing password or as type 1 to set a new one. A loading view covers the screen from
 * the moment the request starts until the reply or the error arrives.
 */
package com.renbevo.mylive.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.youngpeople.api.YoungPeopleModuleApi;
import com.renbevo.mylive.youngpeople.bean.GetYoungPasswordRespBean;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.tool.YRLogger;

public class OpenYoungPeopleActivity extends YRBaseActivity implements  View.OnClickListener {

    private TextView mobile_text;
    private String mMobile;


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        findViewById(R.id.goto_youngpeople_password).setOnClickListener(this::onClick);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_youngpeople;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goto_youngpeople_password) {
            getyoungpeople();
        }


    }
    @SuppressLint("CheckResult")
    public void getyoungpeople() {
        // The loading view is hidden in both handleResult and handleException, so either outcome
        // of the request clears it.
        showLoadingView();
        YoungPeopleModuleApi.getYoungPeoplePassword()
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetYoungPasswordRespBean>(this) {
                    @Override
                    public void handleResult(GetYoungPasswordRespBean resp) {
                        hideLoadingView();
                        // An empty success message selects type 3 (verify) and a non-empty one
                        // selects type 1 (set); the choice rests only on getSuccessMsg, not on the
                        // password field of the reply.
                        if (TextUtils.isEmpty(resp.getSuccessMsg())) {
                            YoungPeoplePasswordActivity.actionStart(OpenYoungPeopleActivity.this, 3);
                        } else {
                            YoungPeoplePasswordActivity.actionStart(OpenYoungPeopleActivity.this, 1);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // Failures are only logged; the user stays on this screen with no message
                        // shown.
                        YRLogger.d(e.getMessage());
                    }
                });
    }

}
