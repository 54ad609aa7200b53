// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout), built on
// androidx SwipeRefreshLayout: pulling the content down past the spinner's threshold (or calling
// autoRefresh()) calls the OnRefreshListener; finishRefresh() stops the spinner. The drag offset
// is reported to a SimpleMultiPurposeListener while the finger pulls and when it lets go. A header
// view that a subclass adds before the XML content is kept as a child but is not drawn (the
// spinner stands for it); the last child is the scrolling content. This layout offers no
// load-more (the app switches it off).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final int mBaseChildCount;
    // written out in full: SwipeRefreshLayout has a nested type of the same simple name
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;
    private RefreshHeader mRefreshHeader;
    private boolean mEnableLoadmore;
    private boolean mEnableAutoLoadmore;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mDisableContentWhenRefresh;
    private float mDownY;
    private boolean mTracking;
    private int mLastOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseChildCount = getChildCount();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout scrolls the first child it did not add itself; that must be the
        // content (the last child), so headers added earlier move behind it.
        int count = getChildCount();
        List<View> headers = new ArrayList<>();
        for (int i = mBaseChildCount; i < count - 1; i++) headers.add(getChildAt(i));
        for (View header : headers) {
            removeView(header);
            addView(header);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        mRefreshHeader = header;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        return this;
    }

    /** While a refresh runs, touches do not reach the content. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /** Shows the spinner and calls the OnRefreshListener, as a finished pull does. */
    public boolean autoRefresh() {
        if (isRefreshing()) return false;
        setRefreshing(true);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisableContentWhenRefresh && isRefreshing()) return true;
        if (mMultiPurposeListener != null) trackPull(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackPull(MotionEvent ev) {
        int headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = isEnabled() && !isRefreshing() && !canChildScrollUp();
                mLastOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) break;
                int offset = Math.max(0, Math.min(headerHeight * 2, (int) ((ev.getY() - mDownY) / 2)));
                if (offset != mLastOffset) {
                    mLastOffset = offset;
                    mMultiPurposeListener.onHeaderPulling(mRefreshHeader, offset / (float) headerHeight, offset,
                            headerHeight, headerHeight * 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking && mLastOffset > 0) {
                    mLastOffset = 0;
                    mMultiPurposeListener.onHeaderReleasing(mRefreshHeader, 0f, 0, headerHeight, headerHeight * 2);
                }
                mTracking = false;
                break;
        }
    }
}
