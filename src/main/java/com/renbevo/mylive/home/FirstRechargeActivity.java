/*
 * Shows three price options that behave as a single choice, plus a detail image that opens
 * FirstRechargeDetailsActivity. initView finds each view and routes all four clicks to onClick.
 * onClick either starts the detail screen or marks the tapped price as selected and clears the
 * other two.
 */
package com.renbevo.mylive.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class FirstRechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView first_price;
    private TextView first_price2;
    private TextView first_price3;
    private ImageView first_recharge_activity_detail;
    @Override
    public void initView() {
        // Each id must exist in the layout returned by intiLayout, because a listener is set on
        // the found view straight away.
        first_price = (TextView) findViewById(R.id.first_price);
        first_price.setOnClickListener(this);
        first_price2 = (TextView) findViewById(R.id.first_price2);
        first_price2.setOnClickListener(this);
        first_price3 = (TextView) findViewById(R.id.first_price3);
        first_price3.setOnClickListener(this);

        first_recharge_activity_detail = (ImageView) findViewById(R.id.first_recharge_activity_detail);
        first_recharge_activity_detail.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.first_recharge_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.first_recharge_activity_detail:
                startActivity(new Intent(FirstRechargeActivity.this, FirstRechargeDetailsActivity.class));
                break;
            // Each price case sets all three selected states, so exactly one price is selected
            // after any tap. For example, tapping first_price2 leaves only first_price2 selected.
            case R.id.first_price:
                first_price.setSelected(true);
                first_price2.setSelected(false);
                first_price3.setSelected(false);
                break;
            case R.id.first_price2:
                first_price.setSelected(false);
                first_price2.setSelected(true);
                first_price3.setSelected(false);
                break;
            case R.id.first_price3:
                first_price.setSelected(false);
                first_price2.setSelected(false);
                first_price3.setSelected(true);
                break;
        }
    }
}
