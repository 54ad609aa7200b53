package com.yr.base;

import android.content.Context;

/**
 * A module's start-up hook: the application calls onCreate once when the process starts.
 */
public interface BaseAppLike {
    void onCreate(Context context);
}
