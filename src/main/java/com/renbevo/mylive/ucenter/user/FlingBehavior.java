/*
 * Changes how an app bar reacts to nested flings from a RecyclerView by rewriting the consumed
 * flag before the standard AppBarLayout handling. It also records the direction of each nested
 * pre-scroll after the superclass has processed it.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {

    private static final int TOP_CHILD_FLING_THRESHOLD = 1;

    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // For a RecyclerView target, consumed becomes true for any positive velocityY or when the
        // list is scrolled away from its top. Only a non-positive fling with the list at offset 0
        // reaches the superclass as unconsumed.
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            consumed = velocityY > 0
                    || recyclerView.computeVerticalScrollOffset() > 0;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // True when the latest pre-scroll had a positive dy. It is set after the superclass has
        // handled the scroll.
        isPositive = dy > 0;
    }

}
