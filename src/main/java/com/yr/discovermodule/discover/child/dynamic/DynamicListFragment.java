/*
 * Shows the feed as a pull-to-refresh list in a RecyclerView and passes user actions to the
 * presenter it creates. Swipes call refreshData, and scrolling to the end calls getMoreData. Taps
 * on a cover, follow button or avatar either open another screen or ask the presenter to follow or
 * unfollow. The presenter answers through the view methods below, which toggle a shared loading
 * overlay and feed the adapter by replacing or appending rows.
 */
package com.yr.discovermodule.discover.child.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.discovermodule.NavigationHelper;
import com.yr.discovermodule.R;
import com.yr.discovermodule.adapter.DynamicListAdapter;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;
import com.yr.discovermodule.discover.child.BasediscoverChildFragment;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class DynamicListFragment extends BasediscoverChildFragment<DynamicListContract.Presenter> implements DynamicListContract.View {

    /**
     * Overlay that covers the list during the first load and shows the loading, empty and failed
     * states.
     */
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;
    private DynamicListAdapter mDynamicListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_base_refresh_fragment;
    }

    @Override
    protected DynamicListContract.Presenter initPresenter() {
        return new DynamicListPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvVideoList = mContentView.findViewById(R.id.rv_video_list);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        mDynamicListAdapter = new DynamicListAdapter(mActivity, mRvVideoList);
        // Binding the listener with the RecyclerView lets the adapter trigger getMoreData when the
        // list scrolls to its end; the presenter later reports completion, end or failure through
        // the showLoadMore methods.
        mDynamicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvVideoList);
        mDynamicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.one_image) {
                    //动态的视频封面 跳转视频播放
                    if (mDynamicListAdapter.getData().get(position).getDetail_type() == 1) {
                        NavigationHelper.toVoideShow(getActivity(), mDynamicListAdapter.getData().get(position).getVideo());
                    } else if (mDynamicListAdapter.getData().get(position).getDetail_type() == 2) {
                        NavigationHelper.toDynamicImageShow(getActivity(), mDynamicListAdapter.getData().get(position).getImages_all(), 0);
                    }
                } else if (id == R.id.follow_bt) {
                    GetUserDynamicDataRespBean.UserDynamicData item = mDynamicListAdapter.getData().get(position);
                    // A status of 1 means already following, so the tap unfollows, and any other
                    // value follows. The row changes only after the request succeeds, through
                    // updataFollow.
                    if (item.getFollow_status() == 1) {
                        mPresenter.CancelFollow(item.getUser_id());
                    } else {
                        mPresenter.Follow(item.getUser_id());
                    }
                } else if (id == R.id.ig_dynamic_avatar) {
                    //跳转用户个人主页
                    NavigationHelper.toUserCenterHome(getContext(), "" + mDynamicListAdapter.getData().get(position).getUser_id());
                }
            }
        });
        mRvVideoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvVideoList.setAdapter(mDynamicListAdapter);
        // Runs last so the listeners and adapter exist before the presenter starts posting results
        // to this view.
        mPresenter.init();
    }

    @Override
    public void updataFollow(int to_use_id, boolean isfollow) {
        // Checks every row rather than stopping at the first, because one user can own several
        // entries and all of them must show the same follow state; the whole list is then redrawn.
        for (int i = 0; i < mDynamicListAdapter.getData().size(); i++) {
            if (mDynamicListAdapter.getData().get(i).getUser_id() == to_use_id) {
                mDynamicListAdapter.getData().get(i).setFollow_status(isfollow ? 1 : 0);
            }
        }
        mDynamicListAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "动态";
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
    public void showInitFailedView(String message) {
        mLoadingInit.showDataFail(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying calls init, which resets to page 1 and switches the overlay back to
                // loading.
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
    public void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists) {
        // Replaces all rows; used for the first page on init and on refresh.
        mDynamicListAdapter.setNewData(lists);
    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists) {
        // Appends rows after the current ones for each further page.
        mDynamicListAdapter.addData(lists);
    }

    @Override
    public void showLoadMoreComplete() {
        mDynamicListAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mDynamicListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mDynamicListAdapter.loadMoreFail();
    }
}
