package com.renbevo.mylive.main.business.index.view;

import com.renbevo.mylive.main.business.index.dict.TabTypeEnum;

/**
 * One item of the bottom tab bar: its tab, whether it is selected, its unread count (Messages) and
 * its red point (Me).
 */
public class MainBottomTabItem {
    private TabTypeEnum tabType;
    private boolean selected;
    private int redDotCount;
    private boolean showRedDotPoint;

    public MainBottomTabItem(TabTypeEnum tabType) {
        this.tabType = tabType;
    }

    public TabTypeEnum getTabType() {
        return tabType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRedDotCount() {
        return redDotCount;
    }

    public void setRedDotCount(int redDotCount) {
        this.redDotCount = redDotCount;
    }

    public boolean isShowRedDotPoint() {
        return showRedDotPoint;
    }

    public void setShowRedDotPoint(Boolean showRedDotPoint) {
        this.showRedDotPoint = showRedDotPoint != null && showRedDotPoint;
    }
}
