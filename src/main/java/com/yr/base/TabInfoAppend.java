package com.yr.base;

import java.io.Serializable;

/**
 * An extra tab the server appends to the home tab bar: its title, its list's id and the style its
 * list is shown in.
 */
public class TabInfoAppend implements Serializable {
    private String id;
    private String title;
    private int show_style;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getShow_style() {
        return show_style;
    }
}
