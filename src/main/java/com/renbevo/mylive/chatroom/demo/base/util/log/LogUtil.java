package com.renbevo.mylive.chatroom.demo.base.util.log;

import android.util.Log;

/**
 * The chat-room demo's log: tag and message to the system log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
