/*
 * Loads images into ImageViews through Glide, optionally with placeholder and error drawables or
 * full RequestOptions.
 */
package com.yr.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class YRGlideUtil {

    private YRGlideUtil() {
    }

    /**
     * model is a url string, a file path or a drawable resource id.
     */
    public static void displayImage(Context context, Object model, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(model).into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // placeholderResId shows while loading, errorResId when the load fails.
        displayImage(context, url, imageView, new RequestOptions().placeholder(placeholderResId).error(errorResId));
    }

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
