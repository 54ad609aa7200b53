// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a video renderer: live playback
// settings, kept as given.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean mEnableMessage;
    private boolean mAutoAdjustCacheTime;
    private float mMinAutoAdjustCacheTime;
    private float mMaxAutoAdjustCacheTime;
    private float mCacheTime;

    public void setEnableMessage(boolean enable) {
        mEnableMessage = enable;
    }

    public void setAutoAdjustCacheTime(boolean auto) {
        mAutoAdjustCacheTime = auto;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setCacheTime(float seconds) {
        mCacheTime = seconds;
    }
}
