package com.renbevo.mylive.myutils;

/**
 * One row of a {@link WheelView}: an id the caller submits and the text shown. Also filled by
 * Gson from server lists, so the field names are the JSON keys.
 */
public class PickerItem {

    private int id;
    private String text;

    public PickerItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
