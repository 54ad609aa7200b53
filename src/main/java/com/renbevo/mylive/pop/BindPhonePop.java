package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.setting.acount_binding.PhoneBindingActivity;

/**
 * Asks a user without a phone number to bind one: the bind button opens the phone binding screen,
 * cancel only dismisses. Either way the dialog is dismissed (the caller may listen for it).
 */
public class BindPhonePop extends Dialog {

    public BindPhonePop(@NonNull Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_bind_phone);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBindingActivity.actionStart(getContext(), "");
                BindPhonePop.this.dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhonePop.this.dismiss();
            }
        });
    }
}
