/*
 * Adapter that uses BaseQuickAdapter to inflate one row layout for each SmallVideoItem. Its
 * convert step writes nothing into the row.
 */
package com.renbevo.mylive.discover.video.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.mylive.R;
import com.yr.player.manage.SuperPlayerManager;

public class SmallVideoAdapter extends BaseQuickAdapter<SmallVideoItem, BaseViewHolder> {

    private SuperPlayerManager mVideoPlayerManager;

    /**
     * Passes the single row layout id to BaseQuickAdapter, which inflates it for every item.
     */
    public SmallVideoAdapter() {
        super(R.layout.discover_layout_small_video_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallVideoItem item) {
    }
}
