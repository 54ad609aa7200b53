package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A scroll wheel picker over call prices ({@link PickerItem_avchat}); callers read the choice
 * with getSeletedItem / getSeletedIndex.
 */
public class WheelView_avchat extends AbstractWheelView<PickerItem_avchat> {

    public WheelView_avchat(Context context) {
        super(context);
    }

    public WheelView_avchat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView_avchat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getItemText(PickerItem_avchat item) {
        return item.getText();
    }

    @Override
    protected void onItemSelected(int selectedIndex, PickerItem_avchat item) {
    }
}
