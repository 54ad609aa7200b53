/*
 * Event object that carries a single int position, set when it is constructed.
 */
package com.renbevo.mylive.event;

public class VideoBuyEvent {
    public int position;

    public VideoBuyEvent(int position) {
        this.position = position;
    }
}
