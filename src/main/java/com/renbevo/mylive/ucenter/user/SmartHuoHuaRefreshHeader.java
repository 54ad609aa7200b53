/*
 * Refresh header view: a centred spinner in a LinearLayout that hands itself to the refresh layout
 * as the header view.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The profile page's pull-to-refresh header: a small spinner centred above the content.
 */
public class SmartHuoHuaRefreshHeader extends LinearLayout implements RefreshHeader {

    public SmartHuoHuaRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 32dp turned into pixels by screen density, e.g. 32 × 3.0 = 96 px on a density 3 screen.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
    }

    @NonNull
    @Override
    public android.view.View getView() {
        // The header is its own view, so the refresh layout adds this LinearLayout and its spinner
        // directly.
        return this;
    }
}
