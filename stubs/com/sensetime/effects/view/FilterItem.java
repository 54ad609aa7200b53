// Stand-in for the SenseTime effects demo kit (com.sensetime.effects.view.FilterItem): one filter
// of the filter list: its name, icon and model file.
package com.sensetime.effects.view;

import android.graphics.Bitmap;

public class FilterItem {
    public String name;
    public Bitmap icon;
    public String model;

    public FilterItem(String name, Bitmap icon, String model) {
        this.name = name;
        this.icon = icon;
        this.model = model;
    }
}
