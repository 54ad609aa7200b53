/*
 * Frame layout that ignores the sizes its parent offers and measures itself exactly at the display
 * width minus one margin read from attributes. The width is computed once in init from the display
 * metrics. onMeasure then uses that same value for both width and height.
 */
package com.yr.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class FullWidthLayout extends FrameLayout {

    /**
     * Starts at -1 so that init computes it; holds pixels after construction.
     */
    private int mItemViewWidth = -1;
    private int mItemViewHeight = -1;

    public FullWidthLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FullWidthLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FullWidthLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.UikitFullMarginLayout, defStyleAttr, 0);

        // Both margins default to 0 px. Only the left-and-right value enters the width, and it is
        // subtracted once, not once per side.
        int marginToLeftAndRight = array.getDimensionPixelSize(R.styleable.UikitFullMarginLayout_marginToLeftAndRight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
        int marginToTopAndBottom = array.getDimensionPixelSize(R.styleable.UikitFullMarginLayout_marginToTopAndBottom,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));

        if (mItemViewWidth == -1) {
            // Uses the display width, not the parent width: a 1080 px screen with a 32 px margin
            // gives 1048 px.
            mItemViewWidth = getResources().getDisplayMetrics().widthPixels - marginToLeftAndRight;
        }

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs come from mItemViewWidth, so in the example above the view is 1048 by 1048
        // whatever the parent's constraints.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mItemViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mItemViewWidth, MeasureSpec.EXACTLY)
        );
    }
}
