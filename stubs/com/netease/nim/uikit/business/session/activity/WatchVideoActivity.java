// Stand-in for the NetEase IM UIKit (business.session.activity.WatchVideoActivity): plays the video of
// a video message (plain: a VideoView).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchVideoActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        String file = WatchMessagePictureActivity.localFileOf((IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE));
        if (file != null) {
            video.setVideoPath(file);
            video.start();
        }
    }
}
