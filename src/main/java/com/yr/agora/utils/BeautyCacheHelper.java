package com.yr.agora.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yr.agora.dict.BeautyOptionTabItemEnum;

/**
 * Keeps the beauty settings of video calls on the device: whether beauty is on, and each
 * option's level (0..1). The basic beauty options start at 0.5, the others at 0.
 */
public class BeautyCacheHelper {
    private static final String PREFS = "agora_beauty";
    private static final String KEY_ON_OFF = "beauty_on_off";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBeautyOnOff(Context context) {
        return prefs(context).getBoolean(KEY_ON_OFF, true);
    }

    public static float getBeautyParam(Context context, BeautyOptionTabItemEnum item) {
        return prefs(context).getFloat(item.name(), defaultParam(item));
    }

    public static void setBeautyParam(Context context, BeautyOptionTabItemEnum item, float value) {
        prefs(context).edit().putFloat(item.name(), value).apply();
    }

    /** Back to the defaults (the on/off switch stays). */
    public static void resetBeautyParam(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (BeautyOptionTabItemEnum item : BeautyOptionTabItemEnum.values()) {
            editor.remove(item.name());
        }
        editor.apply();
    }

    private static float defaultParam(BeautyOptionTabItemEnum item) {
        switch (item) {
            case JiChuMeiYan_MeiBai:
            case JiChuMeiYan_HongRun:
            case JiChuMeiYan_MoPi:
                return 0.5f;
            default:
                return 0f;
        }
    }
}
