/*
 * Immutable row data with an int src and four strings: title, label, hostName and an audienceNum
 * kept as text.
 */
package com.renbevo.mylive.chatroom;

public class RoomItem {

    private int src;
    private String title;
    private String label;
    private String hostName;
    private String audienceNum;

    /**
     * Arguments follow src, title, label, hostName, audienceNum, though the four strings are
     * assigned in reverse.
     */
    public RoomItem(int src, String title, String label, String hostName, String audienceNum) {
        this.src = src;
        this.audienceNum = audienceNum;
        this.hostName = hostName;
        this.label = label;
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public int getSrc() {
        return src;
    }

    public String getAudienceNum() {
        return audienceNum;
    }

    public String getHostName() {
        return hostName;
    }
}
