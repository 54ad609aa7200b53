/*
 * Holds process-wide static values: a stored download id with a default of zero, and a replaceable
 * package name string, each behind static getters and setters.
 */
package com.yr.update;

public class Constant {
    public final static long DEFAULT_DOWNLOAD_ID = 0;
    /**
     * Zero until setDownloadId is called.
     */
    private static long downloadId;
    private static String oldApkPackageName = "com.renbevo.mylive";  //老APK包名

    public static long getDownloadId() {
        return downloadId;
    }

    public static void setDownloadId(long downloadId) {
        Constant.downloadId = downloadId;
    }

    public static String getOldApkPackageName() {
        return oldApkPackageName;
    }

    public static void setOldApkPackageName(String oldApkPackageName) {
        Constant.oldApkPackageName = oldApkPackageName;
    }

    public static long getDefaultDownloadId() {
        return DEFAULT_DOWNLOAD_ID;
    }
}
