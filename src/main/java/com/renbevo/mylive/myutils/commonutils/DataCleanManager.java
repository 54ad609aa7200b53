/*
 * Measures and empties the internal and external cache directories. getTotalCacheSize walks both
 * trees and adds up the file lengths, then formats the byte count. clearAllCache walks the same
 * two trees and deletes the files in them.
 */
package com.renbevo.mylive.myutils.commonutils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and external): their total size for display and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache dir can be null. getFolderSize counts a null or missing file as 0, so
        // the total then holds only the internal cache.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes only files, depth first. Directories themselves are kept and answer true. A null dir
     * also counts as done. The walk stops at the first file whose delete fails and reports false.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // The failure is passed up through every level, so the remaining siblings at
                    // each level are left untouched.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when a directory cannot be read, and that directory then adds
        // nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** e.g. 0K, 12.5KB, 3.2MB, 1.01GB */
    public static String getFormatSize(double size) {
        // Sizes under 1024 bytes give "0K". Otherwise the value is rounded half-up to two decimals
        // in the largest unit below 1024. For example, 1536 bytes gives "1.50KB" and 5,242,880
        // gives "5.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
