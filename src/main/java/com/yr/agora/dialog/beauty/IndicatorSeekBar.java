/*
 * Vertical LinearLayout built in code: a white, centred TextView above a SeekBar whose maximum is
 * 100. The inner listener always updates the label first and then forwards each callback to the
 * single external listener, if one is set. This means the label keeps tracking the slider even
 * when no one listens.
 */
package com.yr.agora.dialog.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A 0..100 slider with the current value shown above it.
 */
public class IndicatorSeekBar extends LinearLayout {
    private final TextView mIndicator;
    private final SeekBar mSeekBar;
    /**
     * Only one external listener is held: a later setOnSeekBarChangeListener replaces the earlier
     * one, and null stops forwarding.
     */
    private SeekBar.OnSeekBarChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setTextColor(0xFFFFFFFF);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the label once at construction, so it reads "0" before any move; later changes come
        // through onProgressChanged.
        mIndicator.setText(String.valueOf(mSeekBar.getProgress()));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for programmatic setProgress (fromUser false), so the label follows
                // values set from code as well as drags.
                mIndicator.setText(String.valueOf(progress));
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Setting a listener directly on this SeekBar would replace the inner listener and freeze the
     * label; use this class's setter instead.
     */
    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mListener = listener;
    }
}
