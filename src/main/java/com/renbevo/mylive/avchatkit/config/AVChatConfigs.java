package com.renbevo.mylive.avchatkit.config;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

/**
 * The NetEase audio/video engine's settings used by the beauty preview: a plain one-to-one
 * session, not a live broadcast.
 */
public class AVChatConfigs {
    private final Context mContext;

    public AVChatConfigs(Context context) {
        mContext = context;
    }

    public AVChatParameters getAvChatParameters() {
        AVChatParameters parameters = new AVChatParameters();
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, false);
        return parameters;
    }
}
