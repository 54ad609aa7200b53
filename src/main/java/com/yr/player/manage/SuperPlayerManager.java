package com.yr.player.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.yr.player.player.SuperPlayerView;

/**
 * One player view that is moved into whichever container is to play: play puts it there and
 * starts the address, release stops it and takes it out again. The listener hears the events of
 * on-demand and live playback alike.
 */
public class SuperPlayerManager {

    public interface SuperPlayerListener {
        void onPlayEvent(int event, Bundle param);
    }

    public SuperPlayerView mSuperPlayerView;
    private SuperPlayerListener mPlayerListener;

    public SuperPlayerManager(Context context) {
        mSuperPlayerView = new SuperPlayerView(context);
        mSuperPlayerView.setITXVodPlayListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayEvent(event, param);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        mSuperPlayerView.setITXLivePlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayEvent(event, param);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
    }

    public TXVodPlayer getVodPlayer() {
        return mSuperPlayerView.getVodPlayer();
    }

    public void setPlayerListener(SuperPlayerListener listener) {
        mPlayerListener = listener;
    }

    public void setRenderMode(int renderMode) {
        mSuperPlayerView.setRenderMode(renderMode);
    }

    /**
     * Moves the player view into the container (filling it) and plays the address there.
     */
    public void play(ViewGroup container, String url) {
        removeFromParent();
        container.addView(mSuperPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSuperPlayerView.playWithUrl(url);
    }

    /**
     * Stops the playback and takes the player view out of its container.
     */
    public void release() {
        mSuperPlayerView.resetPlayer();
        removeFromParent();
    }

    public void onPause() {
        mSuperPlayerView.onPause();
    }

    public void onResume() {
        mSuperPlayerView.onResume();
    }

    public void onDestroy() {
        release();
    }

    private void removeFromParent() {
        if (mSuperPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSuperPlayerView.getParent()).removeView(mSuperPlayerView);
        }
    }
}
