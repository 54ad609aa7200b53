package com.yr.tool;

import android.content.Context;

/**
 * 状态栏
 */
public class YRStatusBarUtil {

    private YRStatusBarUtil() {
    }

    /**
     * 状态栏高度(px), 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
