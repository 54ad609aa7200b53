/*
 * Puts each child of the horizontal list on an arc. From the distance between the child's centre
 * and the parent's centre it sets a downward shift and a smaller scale.
 */
package com.renbevo.mylive.myutils.circle_recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 转盘的横向摆法：离中心越远的子项越往下沉、越小，像摆在一段圆弧上
 */
public class CircularHorizontalMode implements CircleRecyclerView.ItemViewMode {
    private static final float MIN_SCALE = 0.7f;

    @Override
    public void applyToView(View v, RecyclerView parent) {
        float halfWidth = parent.getWidth() * 0.5f;
        // A parent that has not been laid out yet has zero width. It would make the ratio below
        // divide by zero, so it is skipped.
        if (halfWidth <= 0) {
            return;
        }
        float childCenter = v.getLeft() + v.getWidth() * 0.5f;
        float ratio = Math.min(1f, Math.abs(childCenter - halfWidth) / halfWidth);
        // 圆弧：y = r - sqrt(r^2 - x^2)
        float radius = halfWidth * 1.5f;
        float x = Math.abs(childCenter - halfWidth);
        // For example, width 1000 and child centre 750 give x 250, radius 750, y about 42.9px,
        // ratio 0.5 and scale 0.85. Ratio is capped at 1, so scale never drops below 0.7.
        float y = (float) (radius - Math.sqrt(Math.max(0, radius * radius - x * x)));
        v.setTranslationY(y);
        float scale = 1f - (1f - MIN_SCALE) * ratio;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
