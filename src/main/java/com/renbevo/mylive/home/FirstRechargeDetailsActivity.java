/*
 * Details screen started from FirstRechargeActivity. It only supplies its layout, and its click
 * handler reads the clicked view's id without acting on it.
 */
package com.renbevo.mylive.home;

import android.view.View;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class FirstRechargeDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.first_recharge_details_activity;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
