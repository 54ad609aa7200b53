/*
 * Full-screen player for one video URL taken from the videourl extra, playing in a loop, with a
 * back button that finishes the activity. initData creates a SuperPlayerManager, and the activity
 * forwards its resume, pause and destroy to it so playback follows the lifecycle.
 */
package com.renbevo.mylive.discover;

import android.view.View;
import android.widget.FrameLayout;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.yr.player.manage.SuperPlayerManager;

/**
 * A dynamic's video full screen (the dynamic_voide_show route, extra "videourl"), played in a loop.
 */
public class DynamicVideoShowActivity extends BaseActivity {
    private SuperPlayerManager mVideoPlayerManager;

    @Override
    public int intiLayout() {
        return R.layout.activity_dynamic_video_show;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        FrameLayout container = findViewById(R.id.video_view_parent);
        mVideoPlayerManager = new SuperPlayerManager(this);
        // Looping is switched on before play, so the video restarts by itself when it ends.
        mVideoPlayerManager.getVodPlayer().setLoop(true);
        mVideoPlayerManager.play(container, getIntent().getStringExtra("videourl"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initData having created the manager already; otherwise this line throws
        // NullPointerException.
        mVideoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayerManager.onDestroy();
    }
}
