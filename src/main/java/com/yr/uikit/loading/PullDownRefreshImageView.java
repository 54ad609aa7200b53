/*
 * Image view that shows the refresh-loading drawable and runs its frame animation only while
 * attached to a window.
 */
package com.yr.uikit.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.yr.uikit.R;

/**
 * 自定义Refresh View
 */
class PullDownRefreshImageView extends ImageView {

    public PullDownRefreshImageView(Context context) {
        // Each constructor chains down to the three-argument one, so every path sets the image.
        this(context, null);
    }

    public PullDownRefreshImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownRefreshImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // start and stop cast this drawable to AnimationDrawable, so replacing the image with
        // another drawable type makes them throw ClassCastException.
        setImageResource(R.drawable.uikit_bg_refresh_loading);
    }

    public void start() {
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        drawable.start();
    }


    public void stop() {
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        drawable.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the animation from running while the
        // view is off screen.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
