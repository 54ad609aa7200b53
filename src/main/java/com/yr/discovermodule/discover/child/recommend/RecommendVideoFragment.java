/*
 * Shows recommended videos in a two-column grid and forwards user actions to
 * RecommendVideoPresenter, which calls back into the view methods here. Setup wires
 * pull-to-refresh to refreshData, scrolling to the end to getMoreData, and a tap to the
 * full-screen player, then starts the first load with init. One LoadingView covers the initial
 * loading, failure and empty states, while the adapter holds the list and the load-more footer
 * state.
 */
package com.yr.discovermodule.discover.child.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.discovermodule.NavigationHelper;
import com.yr.discovermodule.R;
import com.yr.discovermodule.adapter.RecommendVideoItemAdapter;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.discovermodule.discover.child.BasediscoverChildFragment;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/**
 * 推荐页面
 */
public class RecommendVideoFragment extends BasediscoverChildFragment<RecommendVideoContract.Presenter> implements RecommendVideoContract.View {

    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;
    private RecommendVideoItemAdapter mRecommendadapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_base_refresh_fragment;
    }

    @Override
    protected RecommendVideoContract.Presenter initPresenter() {
        // The presenter gets this fragment as its view, so its results come back through the
        // methods below.
        return new RecommendVideoPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mLoadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);
        mRefreshView = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mRvVideoList = (RecyclerView) mContentView.findViewById(R.id.rv_video_list);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        mRecommendadapter = new RecommendVideoItemAdapter(mActivity, mRvVideoList);
        mRecommendadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvVideoList);
        mRecommendadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mRecommendadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the player with the whole loaded list and the presenter's current page, so
                // the player can keep paging from there, plus the position plus one; the player
                // subtracts one again, so tapping the third item sends 3 and plays data index 2.
                NavigationHelper.toVoideListShow(getContext(), (ArrayList<RecommendVideo>) mRecommendadapter.getData(), mPresenter.getpage(), position + 1);
            }
        });
        mRvVideoList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvVideoList.setAdapter(mRecommendadapter);
        // Runs last so the adapter is attached before the first result reaches showList.
        mPresenter.init();

    }

    @Override
    public void updataVideoBuyEvent(int position) {
        // Ignores positions past the loaded data, for example a stale event after a refresh shrank
        // the list; pay_status 1 is the value the player checks before playing, and the whole list
        // is redrawn.
        if (mRecommendadapter != null && mRecommendadapter.getData().size() > position) {
            mRecommendadapter.getData().get(position).setPay_status(1);
            mRecommendadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
    }

    @Override
    public void showInitFailedView(String content) {
        // The failure view's click retries the full initial load, which resets paging to the first
        // page.
        mLoadingInit.showDataFail(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }

    @Override
    public void showDataEmpty() {
        mLoadingInit.showDataEmpty();
    }


    @Override
    public void showList(ArrayList<RecommendVideo> data) {
        // Replaces the entire data set; refresh passes an empty list here to clear the grid.
        mRecommendadapter.setNewData(data);
    }


    @Override
    public void showByAddMoreList(ArrayList<RecommendVideo> data) {
        // Appends after the current items, keeping earlier pages.
        mRecommendadapter.addData(data);
    }

    @Override
    public void showLoadMoreComplete() {
        mRecommendadapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mRecommendadapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mRecommendadapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return "推荐";
    }

}
