// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a video renderer: the live
// player. It decodes nothing: startPlay shows the address in the player view and reports, on the
// main thread, the events a started live playback reports (begin, first frame); pause, resume,
// mute and stop change what the view shows.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig;
    private TXCloudVideoView mView;
    private String mUrl;
    private boolean mPlaying;
    private boolean mMute;
    private boolean mHardwareDecode;
    private int mRenderMode;
    private int mRenderRotation;
    /** Counts the playbacks, so the events of a stopped one are not reported. */
    private int mPlayCount;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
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

    /**
     * 0 when the playback starts, -1 for an empty address.
     */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPlaying = true;
        final int play = ++mPlayCount;
        show();
        report(play, TXVodPlayer.EVT_PLAY_BEGIN);
        report(play, TXVodPlayer.EVT_RCV_FIRST_I_FRAME);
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
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }
}
