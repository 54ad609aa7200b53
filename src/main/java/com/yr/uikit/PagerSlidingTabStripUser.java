/*
 * Keeps a scrollable row of tab labels in step with a ViewPager. setViewPager registers a
 * page-change listener and builds one TextView per adapter page; tapping a tab sets the pager's
 * current item. onPageSelected restyles the tabs, while onPageScrolled stores the scroll position
 * and offset, scrolls the strip and redraws, and onDraw uses those two values to slide the
 * indicator between tab centres. Nothing is shown until setViewPager is called.
 */
package com.yr.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one TextView per page, titled from the adapter's
 * getPageTitle. Tapping a tab shows its page; the selected tab takes the select colour and a
 * rounded bar under it follows the pager as it scrolls.
 */
public class PagerSlidingTabStripUser extends HorizontalScrollView {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");
    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#FF5A8C");

    /**
     * Holds the tab TextViews in page order, so child index i is page i; updateSelected,
     * scrollToTab and onDraw rely on that.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();

    private ViewPager mPager;
    /**
     * Left page of the current scroll as reported by onPageScrolled; with mCurrentOffset it places
     * the indicator.
     */
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition to the next page.
     */
    private float mCurrentOffset;
    /**
     * Last selected page, kept so setTabSelectTextColor can restyle the tabs.
     */
    private int mSelectedPosition;

    private int mTabTextColor = DEFAULT_TEXT_COLOR;
    private int mTabSelectTextColor = Color.BLACK;
    private float mTabTextSizeSp = 15;
    private int mTabPadding;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    /**
     * Corner radius in pixels; 0 until setIndicatorRound, which leaves a square-cornered bar.
     */
    private int mIndicatorRound;

    public PagerSlidingTabStripUser(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least the strip's width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs so the indicator is painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converted once here, so sizes follow the density at construction: 12dp side padding per
        // tab, a 16dp by 3dp indicator.
        mTabPadding = dp2px(12);
        mIndicatorWidth = dp2px(16);
        mIndicatorHeight = dp2px(3);
        mIndicatorPaint.setColor(DEFAULT_INDICATOR_COLOR);
    }

    /**
     * The pager must already have its adapter; each page title is read once, here.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                // Called repeatedly during a drag or settle; redrawing each time moves the
                // indicator smoothly.
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs only; the indicator keeps following onPageScrolled.
                updateSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs start styled for the pager's current item.
        buildTabs();
    }

    public void setIndicatorRound(int round) {
        mIndicatorRound = round;
        invalidate();
    }

    public void setTabSelectTextColor(int color) {
        mTabSelectTextColor = color;
        updateSelected(mSelectedPosition);
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // A pager with no adapter yields an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSizeSp);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager so its listener callbacks update styles and the
                    // indicator.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Puts the indicator under the current item with no offset before any scroll happens.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentOffset = 0;
        updateSelected(mCurrentPosition);
    }

    private void updateSelected(int position) {
        mSelectedPosition = position;
        // Each child is a TextView added by buildTabs; a position outside the range leaves no tab
        // selected.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mTabSelectTextColor : mTabTextColor);
            tab.getPaint().setFakeBoldText(selected);
            tab.invalidate();
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the tab being moved to roughly centred in the strip.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Example: tab left 300, width 100, offset 0.5, strip width 400 gives 300 + 50 - 150 =
        // 200; near the first tab the target goes negative and is clamped to 0.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        // Before tabs exist, or when the position is past the last tab, no indicator is drawn.
        if (current == null) {
            return;
        }
        float center = (current.getLeft() + current.getRight()) / 2f;
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // On the last tab next is null, so the bar stays at that tab's centre.
        if (next != null && mCurrentOffset > 0f) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            // Example: centres 50 and 150 with offset 0.25 put the bar at 75.
            center += (nextCenter - center) * mCurrentOffset;
        }
        // The bar sits on the bottom edge inside the padding; its width is fixed, not the tab's.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorRound, mIndicatorRound, mIndicatorPaint);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
