package com.yr.tool;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止快速重复点击
 */
public class ViewConcurrencyUtil {

    private static final Map<View, Long> sLastClickTimes = new WeakHashMap<>();

    private ViewConcurrencyUtil() {
    }

    /**
     * True when the view was clicked less than intervalMillis ago; otherwise records this click
     * and returns false.
     */
    public static boolean isFastClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(view);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        sLastClickTimes.put(view, now);
        return false;
    }
}
