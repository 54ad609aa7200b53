/*
 * Shows a title-less dialog that touches outside cannot dismiss, with one button to close and one
 * to open OpenYoungPeopleActivity. Close dismisses and then calls the OnCloseclick callback if one
 * is set; the other button dismisses and starts the activity from the context given to the
 * constructor.
 */
package com.renbevo.mylive.myutils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;
import com.renbevo.mylive.youngpeople.view.OpenYoungPeopleActivity;

public class YoungPeopleTipDialog extends Dialog {
    Context context;
    OnCloseclick mOnCloseclick;

    public YoungPeopleTipDialog(@NonNull Context context, OnCloseclick mOnCloseclick) {
        super(context);
        this.context = context;
        this.mOnCloseclick = mOnCloseclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window feature requests
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_youngpeople_tip);
        findViewById(R.id.youngpeople_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoungPeopleTipDialog.this.dismiss();
                // The callback may be null from the constructor or setmOnCloseclick; then close
                // only dismisses.
                if (mOnCloseclick != null) {
                    mOnCloseclick.onCloseclick();
                }
            }
        });
        findViewById(R.id.youngpeople_goto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoungPeopleTipDialog.this.dismiss();
                context.startActivity(new Intent(context, OpenYoungPeopleActivity.class));
            }
        });

    }

    /**
     * Replaces the callback given to the constructor; a click uses whichever was set last.
     */
    void setmOnCloseclick(OnCloseclick mOnCloseclick) {
        this.mOnCloseclick = mOnCloseclick;
    }

    public interface OnCloseclick {
        void onCloseclick();
    }
}
