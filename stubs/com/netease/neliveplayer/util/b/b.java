// Stand-in for an internal class of the NetEase live player SDK (shrunk name neliveplayer.util.b.b):
// its debug logger, writing to the Android log.
package com.netease.neliveplayer.util.b;

import android.util.Log;

public class b {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
