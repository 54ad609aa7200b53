/*
 * Plays SVGA animations from the app's assets in the given view strictly one at a time.
 * startAnimator queues a name and starts playback only when nothing is playing, and each finish
 * plays the next queued name. A playback lasts a fixed 3000 ms, timed on the main thread whatever
 * the animation's own length; after that the view is stopped and the listener told. initAnimator
 * must run before the first startAnimator, since playNext uses the parser it creates.
 */
package com.yr.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays SVGA animations (e.g. gifts) one after another in the given view and tells the listener
 * when each one stops.
 */
public class YRSvgaUtils {
    /** How long one animation plays. */
    private static final long PLAY_DURATION_MS = 3000;

    public interface OnSvgaParseListener {
        void onStop();
    }

    private final Context mContext;
    private final SVGAImageView mSvgaImageView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Queue<String> mQueue = new LinkedList<>();
    private SVGAParser mParser;
    private OnSvgaParseListener mListener;
    private boolean mPlaying;

    public YRSvgaUtils(Context context, SVGAImageView svgaImageView) {
        mContext = context;
        mSvgaImageView = svgaImageView;
    }

    public void initAnimator() {
        mParser = new SVGAParser(mContext);
        mSvgaImageView.setLoops(1);
    }

    public void setOnSvgaParseListener(OnSvgaParseListener listener) {
        mListener = listener;
    }

    public void startAnimator(String name) {
        mQueue.add(name);
        // While mPlaying is true the name just waits; mFinish will poll it when the current
        // animation ends.
        if (!mPlaying) {
            playNext();
        }
    }

    private void playNext() {
        String name = mQueue.poll();
        if (name == null) {
            return;
        }
        mPlaying = true;
        mParser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                mSvgaImageView.setVideoItem(videoItem);
                mSvgaImageView.stepToFrame(0, true);
                mHandler.postDelayed(mFinish, PLAY_DURATION_MS);
            }

            @Override
            public void onError() {
                // A file that fails to decode still counts as finished, so the listener is told
                // and the queue moves on instead of stalling.
                mFinish.run();
            }
        });
    }

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mSvgaImageView.stopAnimation();
            mPlaying = false;
            if (mListener != null) {
                mListener.onStop();
            }
            playNext();
        }
    };
}
