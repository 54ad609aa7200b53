package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;

import com.yr.uikit.shapeview.YRCircleImageView;

/**
 * The app's round avatar view: the uikit circle image under the app's name.
 */
public class CircleImageView extends YRCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
