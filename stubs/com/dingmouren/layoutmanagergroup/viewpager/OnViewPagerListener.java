// Stand-in for LayoutManagerGroup (com.dingmouren.layoutmanagergroup): what ViewPagerLayoutManager
// reports as the list pages.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position has left the screen; isNext tells whether the list moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** The page at position has settled on screen; isBottom tells whether it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
