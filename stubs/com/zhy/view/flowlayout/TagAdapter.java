// Stand-in for the zhy FlowLayout library (com.zhy:flowlayout-lib): supplies the tags of a
// TagFlowLayout (one view per item from getView). setSelectedList selects those positions in the
// layout the adapter is shown in.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) set.add(pos);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        if (mLayout != null) mLayout.applySelection(set == null ? new HashSet<Integer>() : set);
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
