/*
 * Binds AbstractWheelView to PickerItem: each row shows the item's text. When the wheel settles,
 * the base class calls onItemSelected, which passes the index and item on to the listener if one
 * is set.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A scroll wheel picker over {@link PickerItem}s.
 */
public class WheelView extends AbstractWheelView<PickerItem> {

    private OnWheelViewListener mOnWheelViewListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mOnWheelViewListener = listener;
    }

    @Override
    protected String getItemText(PickerItem item) {
        return item.getText();
    }

    @Override
    protected void onItemSelected(int selectedIndex, PickerItem item) {
        // With no listener the settle event is dropped; the choice can still be read through
        // getSeletedIndex and getSeletedItem.
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(selectedIndex, item);
        }
    }

    /**
     * Called on the UI thread each time the wheel comes to rest after a touch, even when the item
     * did not change. It is not called by setItems or setSeletion.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, PickerItem item);
    }
}
