/*
 * Wraps each address in an ImageInfo with only its source url set, keeping list order. It then
 * opens ImageListShowActivity at the given position, which is not checked against the list size.
 */
package com.renbevo.mylive.myutils.imgepreviewlibrary;

import android.content.Context;

import com.renbevo.mylive.discover.ImageListShowActivity;
import com.renbevo.mylive.ucenter.user.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of image addresses full screen, opened at the given one.
 */
public class ImageLookManager {

    public static void imageListLook(int position, List<String> urls, Context context) {
        List<ImageInfo> images = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.setSource_url(url);
            images.add(info);
        }
        ImageListShowActivity.actionStart(context, images, position, "");
    }
}
