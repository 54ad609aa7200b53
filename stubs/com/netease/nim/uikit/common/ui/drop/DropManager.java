// Stand-in for the NetEase IM UIKit (common.ui.drop.DropManager): follows the drag of an unread
// badge. Plain: it keeps the last position and whether a drag is going on; it draws nothing.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    private boolean dragging;
    private float x;
    private float y;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void move(float curX, float curY) {
        dragging = true;
        x = curX;
        y = curY;
    }

    public void up() {
        dragging = false;
    }
}
