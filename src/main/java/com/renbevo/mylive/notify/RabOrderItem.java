/*
 * Holds one order entry's values, set once through either constructor and then only read back
 * through getters; with no setters, nothing changes after construction.
 */
package com.renbevo.mylive.notify;

public class RabOrderItem {
    private int imgId;
    private String name;
    private String timeLast;
    private String ps;
    private String gameName;
    private String time;
    private String btBg;

    public String getTime() {
        return time;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Fills every field, btBg included.
     */
    public RabOrderItem(int imgId, String name, String timeLast, String ps, String gameName, String time, String btBg) {
        this.gameName = gameName;
        this.imgId = imgId;
        this.timeLast = timeLast;
        this.ps = ps;
        this.name = name;
        this.time = time;
        this.btBg = btBg;
    }

    /**
     * Leaves btBg unset, so it stays null for items built through this constructor.
     */
    public RabOrderItem(int imgId, String name, String timeLast, String ps, String gameName, String time) {
        this.gameName = gameName;
        this.imgId = imgId;
        this.timeLast = timeLast;
        this.ps = ps;
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public String getPs() {
        return ps;
    }

    public String getTimeLast() {
        return timeLast;
    }

    /**
     * Returns null whenever the item came from the six-argument constructor.
     */
    public String getBtBg() {
        return btBg;
    }
}
