/*
 * Shows a static page from the activity_unregdetail layout. View setup, data loading and click
 * handling are all empty, so everything on screen comes from the layout. UnRegActivity opens it
 * with a plain Intent; actionStart does the same for other callers.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class UnRegDetailActivity extends BaseActivity implements View.OnClickListener {

    public static void actionStart(Context context) {

        context.startActivity(new Intent(context, UnRegDetailActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_unregdetail;
    }

    @Override
    public void onClick(View v) {
    }
}
