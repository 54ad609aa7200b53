package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.app.Activity;

/**
 * Screen facts the profile page needs for its head bar.
 */
public class DeviceUserUtils {

    /**
     * The height in pixels of the screen's notch (display cutout) at the top, or 0 when the screen
     * has none or it is not known yet.
     */
    public static int getNotchInScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return 0;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
