/*
 * A compound view that plays one recording and shows its length, then its elapsed time, in whole
 * seconds. setRecordingItem must be called before the first onPlay, because starting playback
 * reads the item's path and type. Each tap goes through onPlay, which starts, pauses or resumes a
 * single MediaPlayer. On completion or onDestroy the player is released, so the next tap starts
 * from the beginning. While audio plays, a Handler runnable rewrites the seconds label once a
 * second, and pausing or stopping removes it.
 */
package com.renbevo.mylive.myutils.soundrecorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PlayMedia extends LinearLayout {

    TextView textsecond;
    ImageView voice_display;
    ImageView play;
    private RecordingItem item;
    private Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer = null;
    private boolean isPlaying = false;
    long seconds = 0;

    public PlayMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_play_layout, this);
        textsecond = (TextView) findViewById(R.id.textsecond);
        voice_display = (ImageView) findViewById(R.id.voice_display);
        play = (ImageView) findViewById(R.id.play);
    }

    public void setRecordingItem(RecordingItem it) {
        item = it;
        long millis = item.getLength();
        // toSeconds truncates, so a 2999 ms recording is labelled "2s".
        seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        textsecond.setText(String.valueOf(seconds) + "s");
    }

    /**
     * Does nothing if playback never started or already finished, since the player is null then.
     */
    public void onDestroy() {
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }

    public void onPlay() {
        // Flips the state, then passes the state from before this tap; isPlaying true means the tap
        // pauses. A failed start clears it again.
        isPlaying = !isPlaying;
        onPlay(!isPlaying);
    }

    //OnPlay Recording
    private void onPlay(boolean isPlaying) {
        // This parameter shadows the field; true here means audio was playing before the tap.
        if (!isPlaying) {
            //currently MediaPlayer is not playing audio
            if (mMediaPlayer == null) {
                startPlaying(); //start a new file from beginning
            } else {
                resumePlaying();    //resume the currently paused MediaPlayer
            }

        } else {
            //pause the MediaPlayer
            pausePlaying();
        }
    }

    private void startPlaying() {

        Glide.with(this).load(R.drawable.voice_pause_app).into(play);
        Glide.with(this).load(R.drawable.gulu_2).into(voice_display);
        mMediaPlayer = new MediaPlayer();
        try {
            // Type 1 paths are parsed as a Uri and resolved through the view's Context; other
            // types are passed as plain file paths.
            if (item.getType() == 1) {
                Uri uri = Uri.parse(item.getFilePath());
                mMediaPlayer.setDataSource(getContext(), uri);
            } else {
                mMediaPlayer.setDataSource(item.getFilePath());
            }
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    updateSeekBar();
                }
            });
        } catch (IOException e) {
            // On a load failure, restore the idle icons and drop the player so that the next tap
            // tries a fresh start.
            Glide.with(this).load(R.drawable.voice_play_app).into(play);
            Glide.with(this).load(R.drawable.voice_display).into(voice_display);
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPlaying = false;
            return;
        }

        // When the end is reached, the player is released, so a later tap restarts from zero.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    private void pausePlaying() {
        Glide.with(this).load(R.drawable.voice_play_app).into(play);
        Glide.with(this).load(R.drawable.voice_display).into(voice_display);
        // Removes the ticker before pausing so the label freezes at its last value.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.pause();
    }

    private void resumePlaying() {
        Glide.with(this).load(R.drawable.voice_pause_app).into(play);
        Glide.with(this).load(R.drawable.gulu_2).into(voice_display);
        // Clears any pending tick first so that two runnables never run at once.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.start();
        updateSeekBar();
    }

    private void stopPlaying() {
        Glide.with(this).load(R.drawable.voice_play_app).into(play);
        Glide.with(this).load(R.drawable.voice_display).into(voice_display);
        mHandler.removeCallbacks(mRunnable);
        // Nulling the player after release makes onPlay start fresh and stops the ticker from
        // rescheduling.
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        isPlaying = false;
    }

    private void updateSeekBar() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    // Shows the elapsed playback time and reschedules itself every second
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This null check ends the once-a-second loop after stopPlaying.
            if (mMediaPlayer != null) {
                // Adds 200 ms before truncating, so a position of 1850 ms reads "2s" rather than
                // "1s".
                int mCurrentPosition = mMediaPlayer.getCurrentPosition()+200;
                long second = TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition);
                textsecond.setText(String.valueOf(second)+"s");
                updateSeekBar();
            }
        }
    };
}
