/*
 * First step of the forgot-password flow; its only behaviour is a next button that opens
 * FPStep2Activity.
 */
package com.renbevo.mylive.ucenter.setting.forget_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class FPStep1Activity extends BaseActivity {
    private Button nextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        nextStep = (Button) findViewById(R.id.next_bt);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FPStep1Activity.this, FPStep2Activity.class);
                // This screen is not finished, so pressing back in step 2 returns to step 1.
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.fg_two_fp_s1;
    }
}
