/*
 * Mutable pair of a beauty option and its level, carried by UpdateBeautyOptionsEvent when a slider
 * moves.
 */
package com.yr.agora.been;

import com.yr.agora.dict.BeautyOptionTabItemEnum;

/**
 * One beauty option and its level (0..1).
 */
public class BeautyOptionsItem {
    private BeautyOptionTabItemEnum beautyOptionTabItem;
    /**
     * Nothing here clamps the value; callers keep it in the 0..1 range that BeautyCacheHelper
     * stores.
     */
    private float progress;

    public BeautyOptionTabItemEnum getBeautyOptionTabItem() {
        return beautyOptionTabItem;
    }

    public void setBeautyOptionTabItem(BeautyOptionTabItemEnum beautyOptionTabItem) {
        this.beautyOptionTabItem = beautyOptionTabItem;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
