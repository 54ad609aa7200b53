package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first radar of the waiting screen; RadarViewV2 draws the sweep.
 */
public class RadarView extends RadarViewV2 {

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
