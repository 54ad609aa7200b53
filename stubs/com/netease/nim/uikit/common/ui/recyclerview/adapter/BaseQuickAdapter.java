// Stand-in for the NetEase IM UIKit (common.ui.recyclerview.adapter.BaseQuickAdapter): a RecyclerView
// adapter over a list of items.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final List<T> data = new ArrayList<>();
    protected int layoutResId;
    protected RecyclerView recyclerView;

    public BaseQuickAdapter(List<T> data) {
        if (data != null) {
            // The items are copied into this adapter's own list, so later changes to the list the
            // caller passed in are not seen; the UIKit adapter keeps the caller's list itself as
            // its data.
            this.data.addAll(data);
        }
    }

    /** An adapter whose rows are inflated from layoutResId and bound in convert. */
    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this(data);
        this.recyclerView = recyclerView;
        this.layoutResId = layoutResId;
    }

    /** Binds one row of an adapter made with a layout. */
    protected void convert(K helper, T item, int position, boolean isScrolling) {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // isScrolling is always false here, so convert code that skips work while the list scrolls
        // always does that work in this stub; the UIKit adapter passes whether the RecyclerView is
        // scrolling.
        convert(holder, getItem(position), position, false);
    }

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
