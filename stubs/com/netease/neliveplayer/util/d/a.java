// Stand-in for an internal class of the NetEase live player SDK (shrunk name neliveplayer.util.d.a):
// named background handlers, one thread each, made on first use.
package com.netease.neliveplayer.util.d;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static a instance;
    private final Map<String, Handler> handlers = new HashMap<>();

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized Handler a(String name) {
        Handler h = handlers.get(name);
        if (h == null) {
            HandlerThread t = new HandlerThread("NEPlayer-" + name);
            t.start();
            h = new Handler(t.getLooper());
            handlers.put(name, h);
        }
        return h;
    }
}
