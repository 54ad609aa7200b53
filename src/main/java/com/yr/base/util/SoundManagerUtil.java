/*
 * Wraps SoundManager behind SoundMusicType values. initInstance must run first: it creates the
 * instance and loads every type's clip under its name. The play and stop calls forward that name.
 * getInstance throws until initInstance has run.
 */
package com.yr.base.util;

import android.content.Context;

import com.yr.base.dict.SoundMusicType;

public class SoundManagerUtil {

    private Context mContext;
    private static SoundManagerUtil mInstance = null;

    private SoundManagerUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void initInstance(Context context) {
        mInstance = new SoundManagerUtil(context);
        // Calling initInstance again replaces the instance and loads every clip again, which
        // overwrites each key's sample id.
        for (SoundMusicType type : SoundMusicType.values()) {
            SoundManager.getInstance(context).loadAudio(type.getName(), type.getResId());
        }
    }

    public static SoundManagerUtil getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("must first call initInstance");
        }
        return mInstance;
    }

    public void playMusic(SoundMusicType type, boolean loop) {
        SoundManager.getInstance(mContext).play(type.getName(), loop);
    }

    public void stopMusic(SoundMusicType type) {
        SoundManager.getInstance(mContext).stop(type.getName());
    }
}
