/*
 * Starts playback of one fixed path on an NEVideoView and reports to a VideoPlayerProxy through
 * main-thread posts. An empty path posts onError and changes nothing else. Otherwise the buffering
 * view is shown and the view is started. A posted task then hides the buffering view and calls
 * onPrepared. resetVideo drops any such pending post and releases the view.
 */
package com.renbevo.mylive.chatroom.demo.thirdparty.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 观众拉流播放：把地址交给画面并开播，结果回调给界面
 */
public class VideoPlayer {

    public interface VideoPlayerProxy {
        void onError();

        void onCompletion();

        void onInfo(NELivePlayer player, int what, int extra);

        void onPrepared();
    }

    private final NEVideoView videoView;
    private final View bufferingView;
    private final String videoPath;
    private final int decodeType;
    private final int mediaType;
    private final VideoPlayerProxy proxy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoPlayer(Context context, NEVideoView videoView, View bufferingView, String videoPath, int decodeType,
                       VideoPlayerProxy proxy, int mediaType) {
        this.videoView = videoView;
        this.bufferingView = bufferingView;
        this.videoPath = videoPath;
        this.decodeType = decodeType;
        this.proxy = proxy;
        this.mediaType = mediaType;
    }

    public void openVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            // Posted rather than called directly, so the proxy hears the error on the main thread
            // after openVideo has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    proxy.onError();
                }
            });
            return;
        }
        if (bufferingView != null) {
            bufferingView.setVisibility(View.VISIBLE);
        }
        videoView.setVideoPath(videoPath);
        videoView.start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // bufferingView is optional; null skips both visibility changes.
                if (bufferingView != null) {
                    bufferingView.setVisibility(View.GONE);
                }
                proxy.onPrepared();
            }
        });
    }

    public void resetVideo() {
        // Removing all callbacks first keeps a pending onPrepared or onError from reaching the
        // proxy after the reset.
        handler.removeCallbacksAndMessages(null);
        videoView.release();
    }
}
