/*
 * Shows whether the user's phone number and WeChat account are bound, and opens the matching
 * binding screen when a row is tapped. The labels are filled in onResume rather than initData.
 * That way, returning from PhoneBindingActivity or WeBindingActivity re-reads UserManager and
 * shows the updated status.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.setting.acount_binding.PhoneBindingActivity;
import com.renbevo.mylive.ucenter.setting.acount_binding.WeBindingActivity;
import com.yr.usermanager.UserManager;

/** 
* Description: 绑定手机号
*/
public class SettingAcountActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout phone,qq,we;
    String data;
    /**
     * Label showing the bound phone number when UserManager has one.
     */
    private TextView mmobilebindshow;
    private TextView mwebindshow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public int intiLayout() {
        return R.layout.fg_acount;
    }

    @Override
    public void initView() {
        phone=findViewById(R.id.phone_set);
        we=findViewById(R.id.we_set);
        //绑定手机号
        mmobilebindshow=findViewById(R.id.mobile_bind_show);
        //微信解绑
        mwebindshow=findViewById(R.id.we_bind_show);
        phone.setOnClickListener(this);
        we.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a number bound on the phone binding screen shows as soon as the
        // user comes back.
        String phoneNumber = UserManager.getInstance(this).getPhoneNumber();
        // Reads "wechat_bind_status" with 1 as the default, so a missing value displays as bound.
        // The result is cast to Integer.
        int wechat_bind_status = (Integer) UserManager.getInstance(this).get("wechat_bind_status", 1);
        // An empty phone number leaves the label's layout text unchanged instead of clearing it.
        if (!TextUtils.isEmpty(phoneNumber)){
            mmobilebindshow.setText(phoneNumber);
        }
        // Only the value 1 counts as bound; 0 or any other number shows as unbound.
        if (wechat_bind_status==1){
            mwebindshow.setText("已绑定");
        } else {
            mwebindshow.setText("未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.phone_set:
                startActivity(new Intent(this, PhoneBindingActivity.class));
                break;

            // Opens the WeChat binding screen; the label refreshes in onResume when the user
            // returns.
            case R.id.we_set:
                startActivity(new Intent(this, WeBindingActivity.class));
                break;

        }
    }
}
