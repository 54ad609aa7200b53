package com.yr.discovermodule.event;

/**
 * Posted when a small video at this list position was bought, so the square's list unlocks it.
 */
public class DiscoverVideoBuyEvent {
    public int position;

    public DiscoverVideoBuyEvent(int position) {
        this.position = position;
    }
}
