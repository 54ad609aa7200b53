/*
 * A RecyclerView that hands every child to an ItemViewMode after each layout and each scroll step,
 * so the mode can place or scale it by its distance from the centre. With looping on, the first
 * non-empty layout after setAdapter jumps to the middle adapter position and then shifts so that
 * child sits centred. With centre force on, each time scrolling goes idle the nearest child is
 * smooth-scrolled to the centre. A gesture detector watches every touch and reports a single tap
 * on whichever child is under the finger.
 */
package com.renbevo.mylive.myutils.circle_recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向转盘式列表：子项按离中心的距离由 ViewMode 摆放，可无限循环，停下时把最近的一项滚到中心
 */
public class CircleRecyclerView extends RecyclerView {

    public interface OnCenterItemClickListener {
        void onCenterItemClick(View v);
    }

    /** 按子项离中心的距离摆放子项 */
    public interface ItemViewMode {
        void applyToView(View v, RecyclerView parent);
    }

    private ItemViewMode mViewMode;
    private boolean mNeedCenterForce;
    private boolean mNeedLoop;
    /**
     * Stays true until the first non-empty layout after an adapter is set, so the loop jump runs
     * once per adapter.
     */
    private boolean mFirstSetAdapter = true;
    private OnCenterItemClickListener mCenterItemClickListener;
    private final GestureDetector mTapDetector;

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mCenterItemClickListener != null) {
                    mCenterItemClickListener.onCenterItemClick(child);
                }
                return false;
            }
        });
    }

    public void setViewMode(ItemViewMode mode) {
        mViewMode = mode;
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        mNeedCenterForce = needCenterForce;
    }

    public void setNeedLoop(boolean needLoop) {
        mNeedLoop = needLoop;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        mCenterItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Set after super, so the next onLayout recentres for the new adapter.
        mFirstSetAdapter = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped while the adapter is empty, so the flag stays set until items arrive.
        if (mNeedLoop && mFirstSetAdapter && getAdapter() != null && getAdapter().getItemCount() > 0) {
            mFirstSetAdapter = false;
            // 从中间开始，两个方向都能一直滚
            scrollToPosition(getAdapter().getItemCount() / 2);
            // Posted so the centring runs after the layout that scrollToPosition triggers has
            // placed the new children.
            post(new Runnable() {
                @Override
                public void run() {
                    View center = findViewAtCenter();
                    if (center != null) {
                        // The offset is the child's centre minus the view's centre. For a 200 px
                        // child at left 350 in a 1000 px view, 350 + 100 - 500 = -50, which
                        // scrolls the child 50 px right into the middle.
                        scrollBy(center.getLeft() + center.getWidth() / 2 - getWidth() / 2, 0);
                    }
                }
            });
        }
        // Runs on every layout, so children added or rebound by layout also get the mode applied.
        applyViewMode();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Applied on every scroll step, so the look follows the finger continuously.
        applyViewMode();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The snap itself ends in the idle state again; the dx != 0 check stops it from scrolling
        // once more.
        if (state == SCROLL_STATE_IDLE && mNeedCenterForce) {
            View center = findViewAtCenter();
            if (center != null) {
                int dx = center.getLeft() + center.getWidth() / 2 - getWidth() / 2;
                if (dx != 0) {
                    smoothScrollBy(dx, 0);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes: every event still reaches super, so tap detection does not
        // block scrolling or the children's own clicks.
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void applyViewMode() {
        if (mViewMode == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mViewMode.applyToView(getChildAt(i), this);
        }
    }

    /**
     * 离中心最近的子项
     */
    public View findViewAtCenter() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Only horizontal centres are compared; with no children the result is null.
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(child.getLeft() + child.getWidth() / 2 - center);
            // The strict < keeps the first of two equally close children, in child order.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /**
     * 把子项滚到中心
     */
    public void smoothScrollToView(@NonNull View v) {
        // Uses the same centre offset as the snap; v has to be a current child of this list for
        // its left edge to mean anything here.
        int dx = v.getLeft() + v.getWidth() / 2 - getWidth() / 2;
        smoothScrollBy(dx, 0);
    }
}
