package com.yr.tool;

import android.content.Context;

/**
 * 设备相关
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
