/*
 * Modal dialog that sends the user to RechargeActivity. The confirm button starts RechargeActivity
 * with the origin and origin_id given to the constructor, then dismisses the dialog. Each of the
 * two close buttons dismisses the dialog, calls the optional OnCloseclick listener and, when
 * isCloseParentActivity is true, finishes the host Activity. Taps outside the dialog don't close
 * it.
 */
package com.renbevo.mylive.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;

/**
 * 主播 转 充值
 */
public class Anchor2ChargerPop extends Dialog {
    /**
     * This must be an Activity whenever isCloseParentActivity is true, because both close handlers
     * cast it to Activity and would throw ClassCastException otherwise.
     */
    Context context;
    OnCloseclick mOnCloseclick;
    boolean isCloseParentActivity;
    /**
     * origin and origin_id are used only to forward them to RechargeActivity.actionStart.
     */
    int origin = 0;
    int origin_id = 0;

    /**
     * Creates the dialog without a listener. One can be attached later through setmOnCloseclick,
     * which is package-private.
     */
    public Anchor2ChargerPop(@NonNull Context context,
                             boolean isCloseParentActivity, int origin, int origin_id) {
        super(context, R.style.pop_base_dialog);
        this.isCloseParentActivity = isCloseParentActivity;
        this.context = context;
        this.origin = origin;
        this.origin_id = origin_id;
    }

    public Anchor2ChargerPop(@NonNull Context context,
                             boolean isCloseParentActivity, OnCloseclick mOnCloseclick, int origin,
                             int origin_id) {
        super(context, R.style.pop_base_dialog);
        this.isCloseParentActivity = isCloseParentActivity;
        this.context = context;
        this.mOnCloseclick = mOnCloseclick;
        this.origin = origin;
        this.origin_id = origin_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_anchor_charger);

        findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path calls no OnCloseclick method and never finishes the parent Activity.
                RechargeActivity.actionStart(getContext(), origin, origin_id);
                dismiss();
            }
        });
        findViewById(R.id.iv_close1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // iv_close1 dismisses before calling the listener, while iv_close below calls the
                // listener first. Otherwise the two handlers do the same steps.
                Anchor2ChargerPop.this.dismiss();
                if (mOnCloseclick != null) {
                    mOnCloseclick.onCloseclick();
                }
                if (isCloseParentActivity) {
                    ((Activity)context).finish();
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCloseclick != null) {
                    mOnCloseclick.onCloseclick();
                }
                Anchor2ChargerPop.this.dismiss();
                if (isCloseParentActivity) {
                    ((Activity)context).finish();
                }
            }
        });
    }

     void setmOnCloseclick(OnCloseclick mOnCloseclick) {
        this.mOnCloseclick = mOnCloseclick;
    }

    public interface OnCloseclick{
        void onCloseclick();
    }
}
