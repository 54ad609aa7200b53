/*
 * Empties the store named "messagecenter_sp" by passing that name and a Context to YRSPUtil.clear.
 */
package com.renbevo.mylive.messagecenter.util;

import android.content.Context;

import com.yr.tool.YRSPUtil;

public class CacheHelper {
    public static final String SP_FINE_NAME = "messagecenter_sp";

    public static void clearSP(Context context) {
        YRSPUtil.clear(context, SP_FINE_NAME);
    }
}
