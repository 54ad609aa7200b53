package com.renbevo.mylive.myutils.soundrecorder;

/**
 * One voice clip for PlayMedia: where it is (type 1 a server URL, type 2 a local file) and how
 * long it runs in milliseconds.
 */
public class RecordingItem {
    private String filePath;
    private int length;
    private int type;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
