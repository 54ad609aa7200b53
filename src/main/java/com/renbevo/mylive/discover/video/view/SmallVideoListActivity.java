/*
 * Screen for the small video list. It supplies its layout and creates a SmallVideoPresenter that
 * drives it, and its setup hook does no work.
 */
package com.renbevo.mylive.discover.video.view;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.video.SmallVideoListContract;
import com.renbevo.mylive.discover.video.SmallVideoPresenter;
import com.yr.base.mvp.YRBaseActivity;

public class SmallVideoListActivity extends YRBaseActivity<SmallVideoListContract.Presenter> implements SmallVideoListContract.View {

    private RecyclerView mRvVideoList;

    private SmallVideoAdapter mAdapter;

    @Override
    protected SmallVideoListContract.Presenter initPresenter() {
        // The activity passes itself twice: once as the Context and once as the View the presenter
        // drives.
        return new SmallVideoPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_small_video_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
}
