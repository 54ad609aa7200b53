/*
 * Modal dialog showing a tip text and three buttons. The open button shows custom text and starts
 * BeMiZuVipActivity with origin and origin_id. The optional iv_ok button reports payMoney to the
 * listener. iv_close reports onCloseclick. Both iv_ok and iv_close dismiss the dialog and, when
 * isCloseParentActivity is true, finish the host Activity, so the context must then be an
 * Activity. setTip changes the message after the dialog is shown.
 */
package com.renbevo.mylive.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;

public class MiZuVipDialogPop extends Dialog {
    Context context;
    OnCloseclick mOnCloseclick;
    boolean isCloseParentActivity;
    private TextView tv_open_mizuvip;
    /**
     * When false, onCreate hides iv_ok, so the dialog offers only the open button and close.
     */
    private boolean isshow;
    private TextView content;
    private String tipcontent;
    private String buttonContent;
    int origin = 0;
    int origin_id = 0;

    public MiZuVipDialogPop(@NonNull Context context, String tip, String buttonContent,boolean isshow,
                            boolean isCloseParentActivity, int origin, int origin_id, OnCloseclick mOnCloseclick) {
        super(context, R.style.pop_base_dialog);
        this.isCloseParentActivity = isCloseParentActivity;
        this.context = context;
        this.mOnCloseclick = mOnCloseclick;
        this.tipcontent = tip;
        this.buttonContent = buttonContent;
        this.isshow =isshow;
        this.origin = origin;
        this.origin_id = origin_id;

    }
    /**
     * Works only after onCreate has bound content. A call before the first show does nothing, and
     * the constructor's tip is displayed instead.
     */
    public void setTip(String tip){
        if(content!=null){
            content.setText(tip);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_mizuvip);
        content = (TextView) findViewById(R.id.tx_content);
        content.setText(tipcontent);
        tv_open_mizuvip = (TextView)findViewById(R.id.tv_open_mizuvip);
        tv_open_mizuvip.setText(buttonContent);
        // This path calls neither listener method and never finishes the parent Activity.
        tv_open_mizuvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeMiZuVipActivity.actionStart(getContext(), origin, origin_id);
                dismiss();
            }
        });
        if(!isshow){
            // GONE also removes the button's space from the layout. The click listener below is
            // still attached but can't be tapped.
            findViewById(R.id.iv_ok).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the dialog is still showing when payMoney
                // is called.
                if(mOnCloseclick!=null){
                    mOnCloseclick.payMoney();
                }
                dismiss();
                if (isCloseParentActivity) {
                    ((Activity) context).finish();
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCloseclick != null) {
                    mOnCloseclick.onCloseclick();
                }
                dismiss();
                if (isCloseParentActivity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package can replace the listener after
     * construction.
     */
    void setmOnCloseclick(OnCloseclick mOnCloseclick) {
        this.mOnCloseclick = mOnCloseclick;
    }

    public interface OnCloseclick {
        void onCloseclick();
        void payMoney();
    }
}
