/*
 * Inflates the bar layout into itself and forwards back and full-screen taps to a single
 * SimpleOnVideoControlListener, dropping them while none is set. The lock button toggles local
 * state that hides back, title and full screen and changes the button's label. isLock lets screens
 * read that state.
 */
package com.yr.player.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yr.player.R;
import com.yr.player.listener.SimpleOnVideoControlListener;

/**
 * The control bar over the player: back, the title, a lock (while locked the other controls hide
 * and back is ignored by the screens that ask isLock) and full screen.
 */
public class VideoMediaController extends LinearLayout {

    private final TextView mTitle;
    private final View mBack;
    private final View mFullScreen;
    private final TextView mLock;
    private boolean mLocked;
    /**
     * Null by default, so taps do nothing until setOnVideoControlListener is called.
     */
    private SimpleOnVideoControlListener mListener;

    public VideoMediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.player_media_controller, this);
        mTitle = findViewById(R.id.player_title);
        mBack = findViewById(R.id.player_back);
        mFullScreen = findViewById(R.id.player_full_screen);
        mLock = findViewById(R.id.player_lock);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onBack();
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onFullScreen();
            }
        });
        mLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock button itself stays visible, so the user can always unlock.
                setLock(!mLocked);
            }
        });
    }

    /**
     * The bar shows once someone listens to it.
     */
    public void setOnVideoControlListener(SimpleOnVideoControlListener listener) {
        mListener = listener;
        // Passing null hides the whole bar, lock included, and any later tap finds no listener.
        setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public boolean isLock() {
        return mLocked;
    }

    private void setLock(boolean locked) {
        mLocked = locked;
        mLock.setText(locked ? R.string.player_unlock : R.string.player_lock);
        // INVISIBLE rather than GONE keeps each control's space, so the bar's layout does not
        // shift when locked.
        mBack.setVisibility(locked ? INVISIBLE : VISIBLE);
        mTitle.setVisibility(locked ? INVISIBLE : VISIBLE);
        mFullScreen.setVisibility(locked ? INVISIBLE : VISIBLE);
    }
}
