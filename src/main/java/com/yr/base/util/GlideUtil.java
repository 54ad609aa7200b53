/*
 * Wraps an image URL in a GlideUrl that sends a fixed referer header. A null or empty URL is
 * returned unchanged, so callers receive exactly what they passed.
 */
package com.yr.base.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * 获取glideUrl
 */
@Deprecated
public class GlideUtil {
    private static final String DefultReferer = "http://res.app.example";

    public static Object getGlideUrlByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("referer", DefultReferer)
                .build());
    }
}
