/*
 * Shows the activity_crown_member layout and nothing else; no listeners, data loading or state are
 * set up here.
 */
package com.renbevo.mylive.ucenter.crown;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevo.mylive.R;

/**
 *  我的
 *  VIP
 *  皇冠会员
 */
public class CrownMemberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crown_member);
    }
}
