/*
 * Reads and writes strings in one private SharedPreferences file; every call fetches the file by
 * name from the given context.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "renbevo_mylive_config";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background. A getString right after it already sees the new
        // value, but the write can be lost if the process dies at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
