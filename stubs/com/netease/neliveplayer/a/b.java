// Stand-in for an internal class of the NetEase live player SDK (shrunk name neliveplayer.a.b):
// the SDK's small preference store, written by the hardware-decode check of neliveplayer.a.a.
package com.netease.neliveplayer.a;

import android.content.Context;

public class b {
    private static final String PREFS = "neliveplayer";

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void a(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
