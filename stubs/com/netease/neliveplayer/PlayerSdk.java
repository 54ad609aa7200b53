// Stand-in for the NetEase live player SDK (neliveplayer.PlayerSdk): the SDK's context and log
// listener, as the player internals the project patches (SdkLogger, UploadLogDatabase) read them.
// A renderer: plain.
package com.netease.neliveplayer;

import android.content.Context;

public class PlayerSdk {
    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    private static Context context;
    private static LogListener logListener;

    public static void init(Context ctx, LogListener listener) {
        context = ctx.getApplicationContext();
        logListener = listener;
    }

    public static Context getContext() {
        return context;
    }

    public static LogListener getLogListener() {
        return logListener;
    }
}
