/*
 * Reads the current screen orientation from the configuration and flips it.
 */
package com.yr.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class DisplayUtils {

    public static boolean isPortrait(Context context) {
        // Anything that is not landscape, including square or undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Turns the screen to landscape when it stands upright, else back to portrait.
     */
    public static void toggleScreenOrientation(Activity activity) {
        // A fixed requested orientation holds against the sensor until another request replaces
        // it.
        activity.setRequestedOrientation(isPortrait(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
