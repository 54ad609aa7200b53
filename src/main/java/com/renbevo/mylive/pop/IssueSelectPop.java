/*
 * Dialog offering two publishing choices: one button opens PublicMyTrendActivity and the other
 * opens PublicMySmallVideoActivity. Each button dismisses the dialog after starting its screen,
 * and touching outside does not close it.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.PublicMySmallVideoActivity;
import com.yr.discovermodule.discover.child.publish.PublicMyTrendActivity;

/**
 * 功能:发布视频图文
 */

public class IssueSelectPop extends Dialog {
    public IssueSelectPop(@NonNull Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_issus_select);
        findViewById(R.id.tv_img_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),PublicMyTrendActivity.class);
                getContext().startActivity(intent);
                // Dismissing right after startActivity means the dialog is already closed when the
                // user returns from the new screen.
                dismiss();
            }
        });
        findViewById(R.id.tv_video_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),PublicMySmallVideoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }
}
