/*
 * Gate screen before the skill application: its button opens SkillResistTwoActivity only when the
 * agreement radio button is checked, and does nothing otherwise.
 */
package com.renbevo.mylive.ucenter.applyin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class SkillResistOneActivity extends BaseActivity {
    private RadioButton agree;
    private Button toResist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the layout that contains the agree_rule and to_resist views looked up in initView.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_skill_resist_one;
    }

    @Override
    public void initView() {
        agree=(RadioButton)findViewById(R.id.agree_rule);
        toResist=(Button)findViewById(R.id.to_resist);
         toResist.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // If the agreement is unchecked, the tap silently returns without showing any
                 // message.
                 if (!agree.isChecked()) {
                     return;
                 }
                 Intent intent =new Intent(SkillResistOneActivity.this,SkillResistTwoActivity.class);
                 startActivity(intent);


             }
         });
    }

    @Override
    public void initData() {

    }
}
