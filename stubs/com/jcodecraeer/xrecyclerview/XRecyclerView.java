// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview): a RecyclerView with pull
// refresh and load-more. The user's adapter is wrapped so that adapter position 0 is always the
// refresh header (callers subtract 1 from holder positions and add 1 when they notify rows), then
// come the views given to addHeaderView, then the user's rows, then a LoadingMoreFooter.
// Notifications from the user's adapter are passed on with the positions the caller gave.
// Pulling down at the top (or refresh()) calls onRefresh; scrolling to the end (or loadMore())
// calls onLoadMore; refreshComplete() ends either state.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XRecyclerView, whose refresh header is an ArrowRefreshHeader with an arrow and a progress
 * indicator, this stub's header is one TextView whose height follows half the finger's travel and
 * which stays shown while mRefreshing is true; the stub also has no setRefreshProgressStyle or
 * setLoadingMoreProgressStyle.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -0x5A001;
    private static final int TYPE_FOOTER = -0x5A002;
    private static final int TYPE_HEADER_BASE = -0x5A100;

    private final List<View> mHeaderViews = new ArrayList<>();
    private LinearLayout mRefreshHeader;
    private TextView mRefreshText;
    private LoadingMoreFooter mFootView;
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private float mLastY = -1;
    private float mPullDistance;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshText = new TextView(context);
        mRefreshText.setGravity(Gravity.CENTER);
        mRefreshText.setVisibility(View.GONE);
        mRefreshHeader.addView(mRefreshText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingData = false;
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** Starts a refresh as a pull past the threshold would: the header shows and onRefresh runs. */
    public void refresh() {
        if (!mPullRefreshEnabled || mLoadingListener == null || mRefreshing) return;
        mRefreshing = true;
        mNoMore = false;
        showRefreshText("正在刷新...", ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingListener.onRefresh();
    }

    /** Asks the listener for the next page, as reaching the end of the list does. */
    public void loadMore() {
        if (mLoadingListener == null || !mLoadingMoreEnabled || mLoadingData || mRefreshing || mNoMore) return;
        mLoadingData = true;
        mFootView.setState(LoadingMoreFooter.STATE_LOADING);
        mLoadingListener.onLoadMore();
    }

    /** Ends the refresh or load-more that is running. */
    public void refreshComplete() {
        mRefreshing = false;
        hideRefreshText();
        loadMoreComplete();
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFootView.setState(mNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        loadMoreComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isFixed(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && isAtEnd()) loadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getRawY();
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && mLoadingListener != null && !mRefreshing
                        && (mPullDistance > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    mPullDistance = Math.max(0, mPullDistance + dy / 2);
                    if (mPullDistance > 0) {
                        showRefreshText(mPullDistance >= threshold() ? "释放立即刷新" : "下拉刷新",
                                (int) mPullDistance);
                        return true;
                    }
                    hideRefreshText();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullDistance > 0) {
                    boolean start = mPullDistance >= threshold();
                    mPullDistance = 0;
                    hideRefreshText();
                    if (start) refresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int threshold() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void showRefreshText(String text, int height) {
        mRefreshText.setText(text);
        ViewGroup.LayoutParams lp = mRefreshText.getLayoutParams();
        lp.height = height;
        mRefreshText.setLayoutParams(lp);
        mRefreshText.setVisibility(View.VISIBLE);
    }

    private void hideRefreshText() {
        if (mRefreshing) return;
        mRefreshText.setVisibility(View.GONE);
    }

    private boolean isAtEnd() {
        LayoutManager lm = getLayoutManager();
        if (lm == null || mWrapAdapter == null) return false;
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        return last >= 0 && last >= lm.getItemCount() - 1;
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        int headersCount() {
            return 1 + mHeaderViews.size();
        }

        int userCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        boolean isFixed(int position) {
            return position < headersCount() || position >= headersCount() + userCount();
        }

        boolean isFixedType(int type) {
            return type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER
                    || (type <= TYPE_HEADER_BASE && type > TYPE_HEADER_BASE - mHeaderViews.size());
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted here, even with load-more disabled, so a stub list
            // has one more row than XRecyclerView gives when setLoadingMoreEnabled(false) is set;
            // the library leaves the footer out of the count then.
            return headersCount() + userCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < headersCount()) return TYPE_HEADER_BASE - (position - 1);
            int p = position - headersCount();
            if (p < userCount()) return mAdapter.getItemViewType(p);
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new FixedHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new FixedHolder(mFootView);
            if (isFixedType(viewType)) return new FixedHolder(mHeaderViews.get(TYPE_HEADER_BASE - viewType));
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isFixed(position)) return;
            mAdapter.onBindViewHolder(holder, position - headersCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isFixed(position)) return;
            mAdapter.onBindViewHolder(holder, position - headersCount(), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isFixedType(holder.getItemViewType())) mAdapter.onViewRecycled(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (isFixedType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFixedType(holder.getItemViewType())) mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
