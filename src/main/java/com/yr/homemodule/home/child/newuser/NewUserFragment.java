/*
 * Displays a paged list of users inside a refresh layout and forwards each gesture to the
 * presenter, which calls back into the view methods below. initEventAndData wires the
 * pull-to-refresh and load-more listeners and builds the adapter, and only then starts the first
 * load, so the first callbacks find the views and adapter in place. A separate loading view covers
 * the list during the first load and also carries the empty and failure states. Video playback in
 * list items is paused when the user opens a profile, and is resumed or paused through the two
 * player overrides.
 */
package com.yr.homemodule.home.child.newuser;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.base.util.DialogUtils;
import com.yr.homemodule.NavigationHelper;
import com.yr.homemodule.home.R;
import com.yr.homemodule.home.child.BaseHomeChildFragment;
import com.yr.homemodule.home.child.UserItem;
import com.yr.homemodule.home.child.UserListAdapter;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/**
 * Description : 首页-新人
 */
public class NewUserFragment extends BaseHomeChildFragment<NewUserContract.Presenter> implements NewUserContract.View {

    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;
    /**
     * Owns the list data, the load-more state and inline video playback; it is created in
     * initEventAndData, so the null checks in the player methods cover calls made before that.
     */
    private UserListAdapter mUserListAdapter;
    private LoadingView mLoadingInit;

    @Override
    protected int getLayoutId() {
        return R.layout.homemodule_fragment_home_child_new_user;
    }

    @Override
    protected NewUserContract.Presenter initPresenter() {
        // The presenter receives this fragment as its view and calls back into the show and hide
        // methods below.
        return new NewUserPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);

        // A pull gesture restarts the list from page 1 through the presenter, which ends the
        // animation with finishRefresh on both success and failure.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        mUserListAdapter = new UserListAdapter(mActivity, mRvUserList);
        // Fires when the list scrolls near its end; the adapter then waits for loadMoreComplete,
        // loadMoreEnd or loadMoreFail, which arrive through the showLoadMore methods below.
        mUserListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);
        // One listener serves clicks on several child views, told apart by view id; position
        // indexes the adapter's current data.
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                UserItem userItem = mUserListAdapter.getItem(position);
                long userId = userItem.getIUserId();
                if (id == R.id.rl_content) {
                    // Pause list playback before opening the profile page.
                    pauseVideoPlayer();
                    // The numeric id is passed as text, e.g. 42 becomes "42".
                    NavigationHelper.toPersonalCenter(mActivity, "" + userId);
                } else if (id == R.id.iv_sound_play) {
                    mUserListAdapter.playOrMuteCurrentVideoSound(position);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DialogUtils.showMiZuPowerDialog(mActivity);
                }
            }
        });
        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mUserListAdapter);
        // Started last, after the adapter and listeners exist, because its callbacks update them.
        mPresenter.init();
    }

    @Override
    public void resumeVideoPlayer() {
        if (mUserListAdapter != null) {
            mUserListAdapter.resumePlayer();
        }
    }

    @Override
    public void pauseVideoPlayer() {
        if (mUserListAdapter != null) {
            mUserListAdapter.pausePlayer();
        }
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        mLoadingInit.startLoadingAnim();
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoadingAnim();
    }

    /**
     * The loading view stays in place with the message; tapping it reruns the full first load from
     * page 1.
     */
    @Override
    public void showInitFailedView(String errorMsg) {
        mLoadingInit.showDataFail(errorMsg, new View.OnClickListener() {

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
        // The empty state lives inside the loading view, which the presenter leaves visible in
        // this case rather than hiding it.
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void showList(ArrayList<UserItem> userItemList) {
        // Replaces every row, as after the first load or a refresh, while showByAddMoreList
        // appends one page.
        mUserListAdapter.setNewData(userItemList);
        // Autoplay is posted to run 200 ms after setNewData instead of at once.
        mRvUserList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUserListAdapter.autoPlayVideo();
            }
        }, 200);
    }

    @Override
    public void showByAddMoreList(ArrayList<UserItem> userItemList) {
        mUserListAdapter.addData(userItemList);
    }

    @Override
    public void showLoadMoreComplete() {
        // One of three calls that close a load-more round: complete keeps paging on, end stops
        // further requests, and fail lets the user retry.
        mUserListAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mUserListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mUserListAdapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return "新人";
    }
}
