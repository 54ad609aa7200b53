// Stand-in for an internal class of the NetEase live player SDK (shrunk name neliveplayer.a.d):
// the device description the hardware-decode check of neliveplayer.a.a sends. The stand-in player
// has no codecs to list: the codec lists are empty.
package com.netease.neliveplayer.a;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {

    /** The request body: model and OS version. */
    public static String a(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("model", Build.MODEL);
            o.put("osversion", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    /** The ROM description. */
    public static String a() {
        return Build.DISPLAY;
    }

    /** H.265 decoders. */
    public static JSONArray b() {
        return null;
    }

    /** H.264 decoders. */
    public static JSONArray c() {
        return null;
    }
}
