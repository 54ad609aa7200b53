/*
 * Plays short sounds through one SoundPool held by a lazily created single instance. loadAudio
 * maps a string key to a sample id. play looks that id up and records the stream id it gets back
 * under the same key, and stop uses that recorded stream id. release frees the pool and clears the
 * instance, so the next getInstance builds a new pool with empty maps.
 */
package com.yr.base.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

class SoundManager {
    private static SoundManager INSTANCE = null;
    private Context mContext;
    private SoundPool mSoundPool;
    //声音标识
    private Map<String, Integer> mSoundResIdMap = new HashMap<>();
    //声音播放全局ID
    private Map<String, Integer> mSoundStreamIdMap = new HashMap<>();

    public static SoundManager getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is stored so the instance does not keep a reference to the
            // caller's Activity.
            INSTANCE = new SoundManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public SoundManager(Context context) {
        mContext = context;
        //设置最多可容纳10个音频流，目前只需要普通音乐
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频流最大值
            builder.setMaxStreams(10);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            // Older platforms use the legacy constructor with the same 10 streams and music stream
            // type.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void loadAudio(String key, int resId) {
        if (mSoundPool == null) return;
        // load returns a positive sample id when it succeeds, and only those ids are stored;
        // loading the same key again replaces the old id.
        int id = mSoundPool.load(mContext, resId, 1);
        if (id > 0) {
            mSoundResIdMap.put(key, id);
        }
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        INSTANCE = null;
    }

    public void play(String key, boolean loop) {
        if (mContext == null) {
            return;
        }
        if (mSoundPool == null) {
            return;
        }
        if (!mSoundResIdMap.containsKey(key) || mSoundResIdMap.get(key) == 0) {
            return;
        }
        Integer id = mSoundResIdMap.get(key);
        // Both volumes are 1, priority is 1 and rate is 1; a loop value of -1 repeats forever and
        // 0 plays once. The returned stream id is stored even when it is 0.
        int streamId = mSoundPool.play(id, 1, 1, 1, loop ? -1 : 0, 1);
        mSoundStreamIdMap.put(key, streamId);
    }

    public void stop(String key) {
        if (mContext == null) {
            return;
        }
        if (mSoundPool == null) {
            return;
        }
        if (!mSoundResIdMap.containsKey(key)) {
            return;
        }
        // Only the latest stream id for each key is kept, so if a key is playing twice, only the
        // newest stream stops.
        Integer streamId = mSoundStreamIdMap.get(key);
        if (streamId != null && streamId != 0) {
            //停止声音播放
            mSoundPool.stop(streamId);
        }
    }

}
