/*
 * Dialog that either dismisses and opens BeVIPActivity with the stored privilege, or only
 * dismisses. The privilege is given at construction and read only in the open-button handler.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;

/**
 * Tells a non-VIP that sending messages needs VIP: the open button goes to the VIP page with the
 * given privilege, close only dismisses.
 */
public class Msg2VipPop extends Dialog {
    /**
     * Passed to BeVIPActivity as its origin, so the VIP page knows which feature led the user
     * there.
     */
    private final int MZVipPrivilege;

    public Msg2VipPop(@NonNull Context context, int MZVipPrivilege) {
        super(context, R.style.pop_base_dialog);
        this.MZVipPrivilege = MZVipPrivilege;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window feature is requested first because it cannot be added once content is set.
        setContentView(R.layout.dialog_msg_to_vip);
        findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the activity starts, so the dialog is gone when the user comes
                // back.
                Msg2VipPop.this.dismiss();
                // origin_id is always 0 from here; only the privilege tells where the user came
                // from.
                BeVIPActivity.actionStart(getContext(), MZVipPrivilege, 0);
            }
        });
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Msg2VipPop.this.dismiss();
            }
        });
    }
}
