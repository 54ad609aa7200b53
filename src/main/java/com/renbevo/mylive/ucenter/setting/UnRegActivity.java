/*
 * Shows the bound phone number and leads either to the unregister detail screen or to phone
 * binding. The number arrives as the "mobile" extra from the two-argument actionStart; the
 * one-argument form leaves it absent, and initData then shows the unbound label. mMobile, set in
 * initData, is handed on to PhoneBindingActivity.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.setting.acount_binding.PhoneBindingActivity;

public class UnRegActivity extends BaseActivity implements View.OnClickListener {
    private TextView mobile_text;
    private String mMobile;

    public static void actionStart(Context context) {

        context.startActivity(new Intent(context, UnRegActivity.class));
    }

    public static void actionStart(Context context, String phone) {
        Intent intent = new Intent(context, UnRegActivity.class);
        intent.putExtra("mobile", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_unreg).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        mobile_text = findViewById(R.id.mobile_text);
    }

    @Override
    public void initData() {
        mMobile = getIntent().getStringExtra("mobile");
        // A missing or empty number shows the unbound label with selected false; a present number
        // is shown with selected true, a state the layout can style.
        if (TextUtils.isEmpty(mMobile)) {
            mobile_text.setText("未绑定");
            mobile_text.setSelected(false);
        } else {
            mobile_text.setText(mMobile);
            mobile_text.setSelected(true);
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_unreg;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_unreg) {
            startActivity(new Intent(this, UnRegDetailActivity.class));
        } else if (i == R.id.setting_password) {
           // mMobile can be null here when the screen was opened without a number.
           PhoneBindingActivity.actionStart(this,mMobile);
        }
    }


}
