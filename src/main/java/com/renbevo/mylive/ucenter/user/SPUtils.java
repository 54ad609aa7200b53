/*
 * Reads and writes one private preferences file through the application instance. put stores a
 * value by its runtime type; get picks the reader from the default's type. The two must agree: a
 * value stored as one type and read with a default of another is not converted.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevo.mylive.MiApplication;

/**
 * App-wide settings in one preferences file; the type of the default value picks how a value is
 * read.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * Looked up on each call; Android caches the instance per file name, so repeated calls share
     * one object.
     */
    private static SharedPreferences prefs() {
        return MiApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = prefs().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, Double included, is stored as its String.valueOf text; a null value
            // is stored as the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put sees the new value.
        editor.apply();
    }

    /**
     * Example: after put("n", 3), get("n", 0) returns the Integer 3, while get("n", 0L) makes
     * SharedPreferences throw a ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = prefs();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Every default that is not Boolean, Integer, Long or Float ends here; a null default
        // reads as a String with null as its fallback.
        return sp.getString(key, (String) defaultObject);
    }
}
