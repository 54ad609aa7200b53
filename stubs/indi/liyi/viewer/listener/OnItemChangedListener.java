// Stand-in for liyi ImageViewer (indi.liyi.viewer): told which page the viewer shows, on watch()
// and after each swipe.
package indi.liyi.viewer.listener;

import indi.liyi.viewer.ImageDrawee;

public interface OnItemChangedListener {
    void onItemChanged(int position, ImageDrawee view);
}
