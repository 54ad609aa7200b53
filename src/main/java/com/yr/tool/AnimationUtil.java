/*
 * Builds 300 ms ObjectAnimators that move a view sideways or fade it between two values; callers
 * start them.
 */
package com.yr.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画
 */
public class AnimationUtil {

    private static final long DEFAULT_DURATION = 300;

    private AnimationUtil() {
    }

    public static Animator getTranslationXAnimation(View view, float from, float to) {
        // Returned unstarted; translationX values are in pixels from the view's laid-out position.
        return ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(DEFAULT_DURATION);
    }

    public static Animator getAlphaAnimation(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(DEFAULT_DURATION);
    }
}
