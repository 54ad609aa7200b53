// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a video renderer: the on-demand
// player. It decodes nothing: startPlay shows the address in the player view and reports, on the
// main thread, the events a started playback reports (prepared, begin, first frame); pause, resume,
// mute and stop change what the view shows.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    static final int EVT_RCV_FIRST_I_FRAME = 2003;
    static final int EVT_PLAY_BEGIN = 2004;
    static final int EVT_VOD_PLAY_PREPARED = 2013;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXVodPlayConfig mConfig;
    private TXCloudVideoView mView;
    private String mUrl;
    private boolean mPlaying;
    private boolean mMute;
    private boolean mLoop;
    private boolean mAutoPlay = true;
    private boolean mHardwareDecode;
    private int mRenderMode;
    /** Counts the playbacks, so the events of a stopped one are not reported. */
    private int mPlayCount;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
        show();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * 0 when the playback starts, -1 for an empty address.
     */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPlaying = mAutoPlay;
        final int play = ++mPlayCount;
        show();
        report(play, EVT_VOD_PLAY_PREPARED);
        if (mAutoPlay) {
            report(play, EVT_PLAY_BEGIN);
            report(play, EVT_RCV_FIRST_I_FRAME);
        }
        return 0;
    }

    public void pause() {
        mPlaying = false;
        show();
    }

    public void resume() {
        if (mUrl != null) {
            mPlaying = true;
            show();
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlayCount++;
        mPlaying = false;
        mUrl = null;
        if (clearLastFrame && mView != null) {
            mView.removeVideoView();
        } else {
            show();
        }
        return 0;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        show();
    }


    private void show() {
        if (mView != null && mUrl != null) {
            mView.showFrame(mUrl, mPlaying, mMute);
        }
    }

    private void report(final int play, final int event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (play == mPlayCount && mListener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", "event " + event);
                    mListener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }
}
