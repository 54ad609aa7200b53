/*
 * A vertical ScrollView used as a picker. setItems puts one TextView row per item in a single
 * LinearLayout, with mOffset blank rows at each end so the first and last items can reach the
 * middle. It also sizes the view to exactly that many rows. While the view scrolls, mSelectedIndex
 * and the highlight follow it. When the finger lifts, a polling Runnable waits for the fling to
 * stop, snaps to the row and calls onItemSelected. Selection made in code goes through select,
 * which leaves the scroll to onLayout.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll wheel behind {@link WheelView} and {@link WheelView_avchat}: a column of rows of
 * which 2 * offset + 1 are visible; the middle one is the selection. After a drag the wheel
 * settles on the nearest row and reports it.
 */
public abstract class AbstractWheelView<T> extends ScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
    /**
     * Poll interval in milliseconds: the fling counts as over when two scroll positions taken this
     * far apart are equal.
     */
    private static final long SETTLE_CHECK_DELAY = 50;

    private final LinearLayout mContainer;
    private final List<T> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mItemHeight;
    private int mSelectedIndex;
    private boolean mPendingScroll;
    /**
     * -1 while no settle check is running; otherwise the scrollY seen at the previous check.
     */
    private int mLastScrollY = -1;

    private final Runnable mSettleCheck = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != mLastScrollY) {
                // Still moving (a fling): look again shortly.
                mLastScrollY = scrollY;
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            mLastScrollY = -1;
            // Item i sits at scrollY i * mItemHeight, because the offset blank rows fill the space
            // above the middle. For example, with offset 1 and 48 px rows, index 2 is centred at
            // scrollY 96.
            smoothScrollTo(0, mSelectedIndex * mItemHeight);
            // Reported only when there are items, since get would throw on an empty list.
            if (!mItems.isEmpty()) {
                onItemSelected(mSelectedIndex, mItems.get(mSelectedIndex));
            }
        }
    };

    public AbstractWheelView(Context context) {
        this(context, null);
    }

    public AbstractWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text shown for an item. */
    protected abstract String getItemText(T item);

    /** Called when the wheel settles on an item after the user moved it. */
    protected abstract void onItemSelected(int selectedIndex, T item);

    /**
     * Number of rows shown above and below the selected one; set it before setItems.
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<? extends T> items) {
        mItems.clear();
        // The items are copied, so later changes to the caller's list do not reach the wheel until
        // setItems is called again.
        mItems.addAll(items);
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createRow(""));
        }
        for (T item : mItems) {
            mContainer.addView(createRow(getItemText(item)));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createRow(""));
        }
        // All rows share the same padding and text size, so the height of the first row, measured
        // without limits, is used for every row.
        TextView first = (TextView) mContainer.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = first.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, offset 1 with 48 px rows gives a 144 px tall wheel.
        int height = mItemHeight * (mOffset * 2 + 1);
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Every new list starts on its first item.
        select(0);
    }

    /**
     * Moves the wheel to the item at position (an index into the items).
     */
    public void setSeletion(int position) {
        select(position);
    }

    public int getSeletedIndex() {
        // onScrollChanged updates this live, so during a drag it can differ from the item last
        // reported.
        return mSelectedIndex;
    }

    public T getSeletedItem() {
        return mItems.get(mSelectedIndex);
    }

    private void select(int position) {
        mSelectedIndex = position;
        refreshRows();
        // The rows may not be laid out yet; onLayout scrolls once they are.
        mPendingScroll = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingScroll) {
            mPendingScroll = false;
            // scrollTo rather than smoothScrollTo, so a selection made in code jumps there without
            // animating.
            scrollTo(0, mSelectedIndex * mItemHeight);
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setSingleLine(true);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 10 dp converted to pixels and rounded to the nearest pixel.
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        return row;
    }

    private void refreshRows() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView row = (TextView) mContainer.getChildAt(i);
            // The selected item is child selected + offset, because the offset blank rows come
            // before the items.
            row.setTextColor(i == mSelectedIndex + mOffset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Before setItems has measured a row the height is 0, and dividing by it would give no
        // usable index.
        if (mItemHeight == 0 || mItems.isEmpty()) {
            return;
        }
        // Picks the row nearest the middle: with 48 px rows, t = 70 gives round(1.46) = 1. The
        // clamp keeps overscrolled positions on the first or last item.
        int index = Math.round(t / (float) mItemHeight);
        index = Math.max(0, Math.min(index, mItems.size() - 1));
        // Rows are recoloured only when the row changes, not on every pixel of scroll.
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing any pending check first keeps a single poll loop alive when touches end in
            // quick succession.
            removeCallbacks(mSettleCheck);
            // Seeded with the current position, so the first check sees no change unless a fling
            // is still moving the view.
            mLastScrollY = getScrollY();
            postDelayed(mSettleCheck, SETTLE_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}
