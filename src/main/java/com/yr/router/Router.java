package com.yr.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by URI. A route is the URI's path ("main/index"), whatever its scheme and host;
 * the application registers the table of paths and screen classes at start. The URI's query
 * parameters travel as string extras beside the ones given with withString/withInt/withSerializable.
 */
public class Router {
    private static final String TAG = "Router";
    private static Router sInstance;
    private final Map<String, String> mRoutes = new HashMap<>();

    public static synchronized Router getInstance() {
        if (sInstance == null) {
            sInstance = new Router();
        }
        return sInstance;
    }

    public void register(String path, String activityClassName) {
        mRoutes.put(normalize(path), activityClassName);
    }

    /**
     * The screen class registered for the URI's path, or null when none is.
     */
    public String match(String url) {
        if (url == null) {
            return null;
        }
        return mRoutes.get(normalize(Uri.parse(url).getPath()));
    }

    public Postcard buildWithUrl(String url) {
        return new Postcard(url);
    }

    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public class Postcard {
        private final String mUrl;
        private final Intent mIntent = new Intent();

        Postcard(String url) {
            mUrl = url;
        }

        public Postcard withString(String key, String value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Postcard withInt(String key, int value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Postcard withSerializable(String key, Serializable value) {
            mIntent.putExtra(key, value);
            return this;
        }

        /**
         * Starts the matched screen; an unknown route is logged and ignored.
         */
        public void navigation(Context context) {
            String className = match(mUrl);
            if (className == null) {
                Log.w(TAG, "no route for " + mUrl);
                return;
            }
            Uri uri = Uri.parse(mUrl);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    if (!mIntent.hasExtra(name)) {
                        mIntent.putExtra(name, uri.getQueryParameter(name));
                    }
                }
            }
            mIntent.setClassName(context.getPackageName(), className);
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        }
    }
}
