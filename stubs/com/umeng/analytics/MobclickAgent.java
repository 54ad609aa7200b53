// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent of umsdk common): the served
// SDK's bytecode fails Robolectric's verifier, so the events the app counts are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
