/*
 * A lazily created singleton over SoundManagerUtil; play ignores its type argument and always
 * loops the call ring, and stop ends that same sound.
 */
package com.renbevo.mylive.avchatkit.controll;

import com.yr.base.dict.SoundMusicType;
import com.yr.base.util.SoundManagerUtil;

/**
 * Plays the call's ring (looping) until stopped.
 */
public class AVChatSoundPlayer {
    public enum RingerTypeEnum {
        RING
    }

    private static AVChatSoundPlayer sInstance;

    /**
     * Synchronized so that two threads calling first at once cannot create two players.
     */
    public static synchronized AVChatSoundPlayer instance() {
        if (sInstance == null) {
            sInstance = new AVChatSoundPlayer();
        }
        return sInstance;
    }

    public void play(RingerTypeEnum type) {
        SoundManagerUtil.getInstance().playMusic(SoundMusicType.CALL_AV_CHAT_RING, true);
    }

    public void stop() {
        SoundManagerUtil.getInstance().stopMusic(SoundMusicType.CALL_AV_CHAT_RING);
    }
}
