package com.renbevo.mylive.myutils.headScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 上面是头部、下面是分页列表的竖直容器
 */
public class HeaderScrollView extends LinearLayout {
    private final HeaderScrollHelper mScrollable = new HeaderScrollHelper();

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollable.setCurrentScrollableContainer(scrollableContainer);
    }
}
