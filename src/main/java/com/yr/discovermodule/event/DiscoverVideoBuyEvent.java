package com.yr.discovermodule.event;

/**
 * Posted when a paid video was bought in the video list: the bought video's adapter position.
 */
public class DiscoverVideoBuyEvent {
    public int position;

    public DiscoverVideoBuyEvent(int position) {
        this.position = position;
    }
}
