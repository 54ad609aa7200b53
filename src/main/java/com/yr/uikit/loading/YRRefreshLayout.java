/*
 * Refresh layout preset with a custom header view and with both load-more options turned off.
 * Every constructor calls init after the superclass constructor, so the same setup applies however
 * the layout is created.
 */
package com.yr.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yr.uikit.R;

/**
 * 自定义刷新布局
 */
public class YRRefreshLayout extends SmartRefreshLayout {

    public YRRefreshLayout(Context context) {
        super(context);
        init();
    }

    public YRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YRRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public YRRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the header is added directly as a child of this layout. Because
        // this runs inside the constructor, it is added before any children that a LayoutInflater
        // adds afterwards from XML.
        inflater.inflate(R.layout.uikit_layout_refresh_header, this, true);
        //关闭所有的加载相关功能.
        setEnableAutoLoadmore(false);
        setEnableLoadmore(false);
    }
}
