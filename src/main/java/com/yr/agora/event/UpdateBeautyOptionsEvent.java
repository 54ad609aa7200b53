package com.yr.agora.event;

import com.yr.agora.been.BeautyOptionsItem;

/**
 * Posted when the user moves one beauty option's slider.
 */
public class UpdateBeautyOptionsEvent {
    private BeautyOptionsItem beautyOptionsItem;

    public BeautyOptionsItem getBeautyOptionsItem() {
        return beautyOptionsItem;
    }

    public void setBeautyOptionsItem(BeautyOptionsItem beautyOptionsItem) {
        this.beautyOptionsItem = beautyOptionsItem;
    }
}
