/*
 * Fills a three-column GridLayout with one centre-cropped square ImageView per address and loads
 * each one through Glide.
 */
package com.renbevo.mylive.myutils.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

/**
 * A dynamic's images, at most nine, three to a row.
 */
public class NineGridTestLayout extends GridLayout {
    private static final int MAX = 9;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setUrlList(List<String> urlList) {
        // Old views are dropped first, so calling again replaces the images, and a null list
        // leaves the grid empty.
        removeAllViews();
        if (urlList == null) {
            return;
        }
        // The side is 100dp in pixels, for example 275 at density 2.75. The margins below are raw
        // pixels.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        // Addresses after the ninth are ignored.
        for (int i = 0; i < urlList.size() && i < MAX; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            addView(image, lp);
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(urlList.get(i))).into(image);
        }
    }
}
