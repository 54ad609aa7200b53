/*
 * Builds the dialog at construction from the balance-out layout; show() must be called to display
 * it. Both buttons dismiss the dialog first. The recharge button then navigates through Router,
 * passing origin and origin_id as int extras.
 */
package com.yr.agora.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.yr.agora.R;
import com.yr.router.Router;

/**
 * The "balance too low" prompt of a call: shows the server's message; 去充值 opens the recharge
 * screen with the given origin, 取消 closes the prompt.
 */
public class ShowBalanceOutPop {
    private final Activity mActivity;
    private final Dialog mDialog;

    /**
     * The Dialog and its views are created right away, so this must run on the main thread with a
     * live Activity; the message goes straight into tv_balance_tip.
     */
    public ShowBalanceOutPop(Activity activity, String message, final int origin, final int originId) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.setContentView(R.layout.agora_pop_balance_out);
        ((TextView) mDialog.findViewById(R.id.tv_balance_tip)).setText(message);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before navigating means the prompt is gone whether or not the
                // navigation succeeds.
                mDialog.dismiss();
                Router.getInstance()
                        .buildWithUrl("miyueapp://m.renbevo.com/user_info/recharge")
                        .withInt("origin", origin)
                        .withInt("origin_id", originId)
                        .navigation(mActivity);
            }
        });
    }

    public void show() {
        // Showing a dialog on a finishing activity fails with a window token error; this check
        // skips the show instead.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }
}
