// Stand-in for the NetEase IM UIKit (common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter):
// an adapter whose rows come in several kinds (the message list's base).
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseMultiItemFetchLoadAdapter(List<T> data) {
        super(data);
    }
}
