package com.yr.player.listener;

/**
 * What the player's control bar reports: back, full screen, retry. Override only what is needed.
 */
public class SimpleOnVideoControlListener {

    public void onBack() {
    }

    public void onFullScreen() {
    }

    public void onRetry(int playerType) {
    }
}
