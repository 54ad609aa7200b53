/*
 * A SurfaceView that only records a video path and a playing flag; nothing here decodes or draws
 * video.
 */
package com.renbevo.mylive.chatroom.demo.thirdparty.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 拉流播放的画面
 */
public class NEVideoView extends SurfaceView {
    private String videoPath;
    private boolean playing;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        playing = true;
    }

    public void release() {
        // Also clears the path, so getVideoPath returns null until setVideoPath is called again.
        playing = false;
        videoPath = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
