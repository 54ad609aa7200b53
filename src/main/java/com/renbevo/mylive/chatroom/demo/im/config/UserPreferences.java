package com.renbevo.mylive.chatroom.demo.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevo.mylive.notify.demo.DemoCache;

/**
 * 聊天室的本地设置
 */
public class UserPreferences {
    private static final String KEY_PLAYER_STRATEGY = "KEY_PLAYER_STRATEGY";

    // 拉流播放的解码方式，默认 0（软解）
    public static int getPlayerStrategy() {
        return getSharedPreferences().getInt(KEY_PLAYER_STRATEGY, 0);
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("ChatRoom." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
