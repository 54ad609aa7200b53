/*
 * Converts dp to whole pixels using the screen density, rounded to nearest.
 */
package com.yr.tool;

import android.content.Context;

/**
 * dp / px 换算
 */
public class YRDensityUtil {

    private YRDensityUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 10dp at density 2.75: 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
