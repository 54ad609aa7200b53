package com.renbevo.mylive.myutils.headScroll;

import android.view.View;

/**
 * What HeaderScrollView asks of the page below its header: the list that scrolls on once the
 * header is gone.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
