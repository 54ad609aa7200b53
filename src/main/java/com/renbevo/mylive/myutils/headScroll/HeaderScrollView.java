package com.renbevo.mylive.myutils.headScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A header above a scrolling list (the container's scrollable view); here the header and the list
 * are laid out one above the other.
 */
public class HeaderScrollView extends LinearLayout {
    private HeaderScrollHelper.ScrollableContainer container;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }
}
