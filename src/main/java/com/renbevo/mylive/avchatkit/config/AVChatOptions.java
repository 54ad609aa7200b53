package com.renbevo.mylive.avchatkit.config;

import android.app.Activity;
import android.content.Context;

/**
 * The call kit's options: the screen a call notification returns to, its icon, and what to do
 * when the kit logs the user out.
 */
public abstract class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    public abstract void logout(Context context);
}
