/*
 * Second forgot-password screen; it only supplies its layout, and initView and initData do
 * nothing, so the screen has no wired behaviour.
 */
package com.renbevo.mylive.ucenter.setting.forget_password;

import android.os.Bundle;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class FPStep2Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int intiLayout() {
        return R.layout.fg_two_fp_s2;
    }
}
