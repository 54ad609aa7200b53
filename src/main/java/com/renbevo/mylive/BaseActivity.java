package com.renbevo.mylive;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renbevo.mylive.myutils.CustomProgressDialog;

/**
 * Base of the app's plain screens: sets the layout from intiLayout, then calls initView and
 * initData. Server errors go through handleErrorMsg.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    private Dialog mLoadingPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(intiLayout());
        initView();
        initData();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    public void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The message is always toasted; code 401 (the session is no longer valid) also logs out.
     */
    public void handleErrorMsg(String msg, int errorCode) {
        toastShort(msg);
        if (errorCode == 401) {
            LoginOut.logout(this);
        }
    }

    public void showLoadingPop() {
        if (mLoadingPop == null) {
            mLoadingPop = CustomProgressDialog.createLoadingDialog(this, "");
        }
        if (!isFinishing() && !mLoadingPop.isShowing()) {
            mLoadingPop.show();
        }
    }

    public void dismissLoadingPop() {
        if (mLoadingPop != null && mLoadingPop.isShowing()) {
            mLoadingPop.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingPop();
        super.onDestroy();
    }
}
