package com.yr.base.dict;

import com.yr.base.R;

/**
 * The sounds SoundManagerUtil loads at start: each under its name, from its raw resource.
 */
public enum SoundMusicType {
    NOTIFICATION_TIP("notification_tip", R.raw.notification_tip),
    CALL_AV_CHAT_RING("call_av_chat_ring", R.raw.call_av_chat_ring);

    private final String mName;
    private final int mResId;

    SoundMusicType(String name, int resId) {
        mName = name;
        mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }
}
