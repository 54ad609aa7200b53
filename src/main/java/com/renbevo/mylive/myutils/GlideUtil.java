/*
 * Wraps an image URL in a Glide URL that sends a fixed referer header with the request; a null or
 * empty URL is returned unchanged instead.
 */
package com.renbevo.mylive.myutils;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class GlideUtil {

    private static final String DefultReferer = "http://res.cdn.example";

    public static Object getGlideUrlByUrl(String url){
        if (TextUtils.isEmpty(url)){
            return url;
        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("referer", DefultReferer)
                .build());
    }
}
