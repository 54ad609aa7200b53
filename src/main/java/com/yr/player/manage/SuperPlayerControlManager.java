package com.yr.player.manage;

import android.content.Context;
import android.view.ViewGroup;

import com.yr.player.bean.IVideoDetailInfo;
import com.yr.player.player.SuperPlayerView;

/**
 * A player with its control bar for a detail screen: playControl puts the player view into the
 * container and plays the video there; rePlay starts the same video again.
 */
public class SuperPlayerControlManager {

    public SuperPlayerView mSuperPlayerView;
    private String mVideoPath;

    public SuperPlayerControlManager(Context context) {
        mSuperPlayerView = new SuperPlayerView(context);
    }

    public void playControl(ViewGroup container, IVideoDetailInfo info) {
        if (mSuperPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSuperPlayerView.getParent()).removeView(mSuperPlayerView);
        }
        container.addView(mSuperPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSuperPlayerView.setTitle(info.getTitle());
        mVideoPath = info.getVideoPath();
        mSuperPlayerView.playWithUrl(mVideoPath);
    }

    public void rePlay() {
        mSuperPlayerView.playWithUrl(mVideoPath);
    }

    public void onPause() {
        mSuperPlayerView.onPause();
    }

    public void onResume() {
        mSuperPlayerView.onResume();
    }

    public void onDestroy() {
        mSuperPlayerView.resetPlayer();
    }
}
