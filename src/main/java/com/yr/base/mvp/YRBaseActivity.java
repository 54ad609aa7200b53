/*
 * Gives each MVP screen one startup order: the layout from getLayoutId is set first, then the
 * presenter from initPresenter is created, then initEventAndData runs, so subclass setup can
 * already find its views and use mPresenter. The screen also handles the BaseView calls itself: it
 * finishes itself, shows short toasts, and keeps one non-cancelable progress dialog that is built
 * on first use and reused by every show and hide. On destroy the dialog is dismissed before the
 * presenter is told, and only then does the Activity run its own teardown.
 */
package com.yr.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the MVP screens: sets the layout, creates the presenter, then hands over to
 * initEventAndData. The presenter is destroyed with the screen.
 */
public abstract class YRBaseActivity<P extends YRBaseContract.BasePresenter> extends AppCompatActivity
        implements YRBaseContract.BaseView {
    protected P mPresenter;
    protected Activity mContext;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected P initPresenter() {
        return null;
    }

    protected abstract void initEventAndData(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void closeCurrPage() {
        finish();
    }

    @Override
    public void toastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCancelable(false);
        }
        // Showing is skipped while the Activity is finishing, but the dialog is still built, so a
        // later hideLoadingView finds it and does nothing.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
