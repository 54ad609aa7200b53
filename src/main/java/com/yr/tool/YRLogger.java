package com.yr.tool;

import android.util.Log;

import com.yr.base.YRBaseBizAppLike;

/**
 * 日志: debug logs are written only in a debug build, errors always.
 */
public class YRLogger {

    private static final String TAG = "YRLogger";

    private YRLogger() {
    }

    public static void d(String msg) {
        if (YRBaseBizAppLike.getInstance().isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
