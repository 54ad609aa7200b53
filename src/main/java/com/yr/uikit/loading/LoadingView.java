/*
 * Switches between three overlaid areas of one inflated layout: loading, failure and empty. Each
 * show method makes its area visible and hides the other two; the failure and empty ones also stop
 * the spinning image. The constructor starts in the loading state but does not start the
 * animation, so callers pair showDataLoading with startLoadingAnim.
 */
package com.yr.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.uikit.R;

/**
 * Covers a list while its first page loads: a turning loading mark, then either nothing (the
 * caller hides it), an empty hint, or the failure message with a tap to retry.
 */
public class LoadingView extends FrameLayout {

    private View mLoadingLayout;
    private ImageView mLoadingImage;
    private View mFailLayout;
    private TextView mFailText;
    private View mEmptyLayout;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated views to this FrameLayout, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.uikit_layout_loading_view, this, true);
        mLoadingLayout = findViewById(R.id.uikit_loading_layout);
        mLoadingImage = findViewById(R.id.uikit_loading_image);
        mFailLayout = findViewById(R.id.uikit_loading_fail_layout);
        mFailText = findViewById(R.id.uikit_loading_fail_text);
        mEmptyLayout = findViewById(R.id.uikit_loading_empty_layout);
        showDataLoading();
    }

    /**
     * Leaves the animation as it is; startLoadingAnim spins the image.
     */
    public void showDataLoading() {
        mLoadingLayout.setVisibility(VISIBLE);
        mFailLayout.setVisibility(GONE);
        mEmptyLayout.setVisibility(GONE);
    }

    /**
     * Shows msg; a tap anywhere on the failure area calls retryListener.
     */
    public void showDataFail(String msg, OnClickListener retryListener) {
        stopLoadingAnim();
        mLoadingLayout.setVisibility(GONE);
        mEmptyLayout.setVisibility(GONE);
        mFailLayout.setVisibility(VISIBLE);
        mFailText.setText(msg);
        // Replaced on each call; passing null leaves no retry action.
        mFailLayout.setOnClickListener(retryListener);
    }

    public void showDataEmpty() {
        stopLoadingAnim();
        mLoadingLayout.setVisibility(GONE);
        mFailLayout.setVisibility(GONE);
        mEmptyLayout.setVisibility(VISIBLE);
    }

    public void startLoadingAnim() {
        // One full turn per second around the image's centre, linear so the speed is even,
        // repeating until stopLoadingAnim clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Calling again replaces the running animation with a new one.
        mLoadingImage.startAnimation(rotate);
    }

    public void stopLoadingAnim() {
        mLoadingImage.clearAnimation();
    }
}
