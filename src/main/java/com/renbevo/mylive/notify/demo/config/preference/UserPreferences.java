/*
 * Keeps the user's notification flags as a small JSON string and reads the player strategy, both
 * in the same preferences file that Preferences uses.
 */
package com.renbevo.mylive.notify.demo.config.preference;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM settings: the status-bar notification config (saved as JSON) and the chat room
 * player's decoding strategy.
 */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";
    private static final String KEY_PLAYER_STRATEGY = "KEY_PLAYER_STRATEGY";

    /**
     * Null when no config has been saved yet.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        // Only ring and vibrate are restored; other fields keep a new config's defaults, and a key
        // missing from the JSON reads as false. Example: {"ring":true,"vibrate":false} gives ring
        // on, vibrate off.
        JSONObject object = JSONObject.parseObject(json);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = object.getBooleanValue("ring");
        config.vibrate = object.getBooleanValue("vibrate");
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Writes just the two flags that getStatusConfig reads back.
        JSONObject object = new JSONObject();
        object.put("ring", config.ring);
        object.put("vibrate", config.vibrate);
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString()).apply();
    }

    // 拉流播放的解码方式，默认 0（软解）
    public static int getPlayerStrategy() {
        return getSharedPreferences().getInt(KEY_PLAYER_STRATEGY, 0);
    }

    private static SharedPreferences getSharedPreferences() {
        // Shares Preferences' file, so it also needs DemoCache's context to be set.
        return Preferences.getSharedPreferences();
    }
}
