package com.renbevo.mylive.userinfo.helper;

import android.content.Context;

import com.yr.tool.YRSPUtil;

/**
 * The user-info module's preferences, cleared when the user logs out.
 */
public class CacheHelper {

    public static final String SP_FINE_NAME = "userinfo_sp";

    public static void clearSP(Context context) {
        YRSPUtil.clear(context, SP_FINE_NAME);
    }
}
