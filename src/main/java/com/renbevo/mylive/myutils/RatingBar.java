/*
 * The constructor builds five star TextViews, and mStarStep holds the rating. Taps and outside
 * callers both go through setStar, which clamps the value and redraws every star's glyph.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars: a tap on a star sets the rating to its place (1 to 5); getStarStep reads
 * it and setStar shows a given rating.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float mStarStep;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so that each click listener captures its own 1-based
            // position.
            final int step = i + 1;
            TextView star = new TextView(context);
            // The one-argument setTextSize is in sp.
            star.setTextSize(24);
            star.setTextColor(0xFFFFA000);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(step);
                }
            });
            addView(star);
        }
        // Starts with every star empty.
        setStar(0);
    }

    public float getStarStep() {
        return mStarStep;
    }

    public void setStar(float starStep) {
        // Clamped to 0..5. A star is filled when its index is below the rating, so a fractional
        // value such as 2.5 fills three stars.
        mStarStep = Math.max(0, Math.min(STAR_COUNT, starStep));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < mStarStep ? "★" : "☆");
        }
    }
}
