/*
 * Keeps a one-time flag for the goddess authentication dialog in the YRSPUtil store named
 * SP_FINE_NAME. The getter and setter share one key, and clearSP passes only the store name, with
 * no key.
 */
package com.renbevo.mylive.main.util;

import android.content.Context;

import com.yr.tool.YRSPUtil;

public class CacheHelper {

    public static final String SP_FINE_NAME = "main_sp";
    public static final String KEY_IS_HAVE_SHOW_GODDESS_AUTHENTICATION="is_have_show_goddess_authentication";
    public static final String KEY_LAST_SHOW_RECOMMEND_DIALOG_TIME = "last_show_recommend_dialog_time";
    /**
     * 是否展示过女神认证弹窗
     */
    public static boolean isHaveShowGoddessAuthenticationDialog(Context context) {

        // Defaults to false, so until the setter runs, the dialog counts as not yet shown.
        return YRSPUtil.getBoolean(context,SP_FINE_NAME,KEY_IS_HAVE_SHOW_GODDESS_AUTHENTICATION,false);
    }

    /**
     * 设置已经展示过女神认证弹窗
     */
    public static void setHaveShowGoddessAuthenticationDialog(Context context) {

        YRSPUtil.put(context,SP_FINE_NAME,KEY_IS_HAVE_SHOW_GODDESS_AUTHENTICATION,true);
    }


    public static void clearSP(Context context) {

        YRSPUtil.clear(context,SP_FINE_NAME);
    }
}
