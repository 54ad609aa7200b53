// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper):
// the row-type contract of its multi-type adapters.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
