// Stand-in for the FaceUnity kit (com.faceunity.utils.VersionUtil): the Android version check.
package com.faceunity.utils;

import android.os.Build;

public class VersionUtil {
    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
