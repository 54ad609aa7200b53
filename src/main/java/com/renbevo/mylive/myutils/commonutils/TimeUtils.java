/*
 * Returns the wall-clock time in milliseconds since the Unix epoch.
 */
package com.renbevo.mylive.myutils.commonutils;

/**
 * 时间工具
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 当前时间(毫秒)
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
