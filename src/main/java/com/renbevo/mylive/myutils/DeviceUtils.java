/*
 * Static device helpers: converting dp to pixels with the screen density, and sending a URL to an
 * app chooser from the application context.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yr.base.YRBaseBizAppLike;

/**
 * 设备相关
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5, which is 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Opens the url outside the app, letting the user pick the browser.
     */
    public static void chooseBrowserOpen(String url) {
        Context context = YRBaseBizAppLike.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "请选择浏览器");
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
