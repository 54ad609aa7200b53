/*
 * Drag callback base whose hooks all default to no-ops, so subclasses override only what they
 * need.
 */
package com.yr.uikit.floatview;

public abstract class OnFlingListener {
    public void onSlideUp() {
    }

    public void onSlideDown() {
    }

    public void onSlideLeft() {
    }

    public void onSlideRight() {
    }

    public void onMove(float distanceX, float distanceY) {
    }
}
