package com.yr.player.listener;

/**
 * Playback milestones of a SuperPlayerView: the first frame shown, the end reached.
 */
public class SimplePlayerCallback {

    public void onFirstView() {
    }

    public void onCompletion() {
    }
}
