/*
 * Modal dialog with two buttons: bind opens AuthenticationActivity with the user's phone number
 * and then closes the dialog, and cancel only closes it.
 */
package com.renbevo.mylive.main.business.index.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.yr.usermanager.UserManager;

public class AuthenticationPop extends Dialog {

    public AuthenticationPop(@NonNull Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not close it, so the two buttons and the back key are the ways out.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_authenrication);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                // The opened page receives the stored phone number under the extra key
                // phone_number.
                intent.putExtra("phone_number", UserManager.getInstance(getContext()).getPhoneNumber());
                v.getContext().startActivity(intent);
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
