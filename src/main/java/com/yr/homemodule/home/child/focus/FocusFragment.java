/*
 * Shows UserItem rows in a RecyclerView inside a YRRefreshLayout, with a LoadingView that covers
 * the first load, the empty state and the failed state. initEventAndData looks up the views and
 * wires pull-to-refresh to refreshData, adapter load-more to getMoreData and item child clicks to
 * navigation, sound or a dialog. It calls init only after the adapter is attached, so the
 * presenter's callbacks always find it in place. FocusPresenter then drives the screen through the
 * FocusContract.View methods here. Video playback is delegated to UserListAdapter, which is
 * paused, resumed, or started 200 ms after a new list arrives.
 */
package com.yr.homemodule.home.child.focus;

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

public class FocusFragment extends BaseHomeChildFragment<FocusContract.Presenter> implements FocusContract.View {

    /**
     * Full-screen state view. It shows the first-load spinner, the retryable failure, and the
     * empty state after init or a refresh.
     */
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;

    /**
     * Created in initEventAndData. The player hooks below check for null because they may run
     * before that.
     */
    private UserListAdapter mUserListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.homemodule_fragment_home_child_focus;
    }

    @Override
    protected FocusContract.Presenter initPresenter() {
        return new FocusPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);

        // Pulling down calls refreshData, which reloads from page 1 and ends the indicator through
        // finishRefresh.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });


        mUserListAdapter = new UserListAdapter(mActivity, mRvUserList);
        // Passing mRvUserList ties load-more to that RecyclerView's scrolling, and each trigger
        // asks the presenter for the next page.
        mUserListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);

        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The position comes from the adapter, so the item matches the clicked row.
                UserItem userItem = mUserListAdapter.getItem(position);
                long userId = userItem.getIUserId();
                if (viewId == R.id.rl_content) {
                    //暂停播放并打开个人中心
                    pauseVideoPlayer();
                    NavigationHelper.toPersonalCenter(mActivity, userId + "");
                } else if (viewId == R.id.iv_sound_play) {
                    //声音播放
                    mUserListAdapter.playOrMuteCurrentVideoSound(position);
                } else if (viewId == R.id.rl_mizu_price_dialog) {
                    //显示蜜租更多
                    DialogUtils.showMiZuPowerDialog(mActivity);
                }
            }
        });

        // The layout manager and adapter are set before init, so showList always has an adapter to
        // fill.
        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mUserListAdapter);

        mPresenter.init();
    }

    @Override
    public String getTitle() {
        return "关注";
    }

    @Override
    public void resumeVideoPlayer() {
        // Also guards against this being called before initEventAndData has built the adapter.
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

    /**
     * 显示初始化加载样式
     */
    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        // Makes the view visible and switches it to its loading look before starting the
        // animation.
        mLoadingInit.startLoadingAnim();
    }

    /**
     * 隐藏初始化加载样式
     */
    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        // Stops the animation along with hiding the view.
        mLoadingInit.stopLoadingAnim();
    }

    /**
     * 显示初始化加载失败样式
     *
     * @param msg 加载失败提示
     */
    @Override
    public void showInitFailedView(String msg) {
        // The retry click calls init again, which goes back to page 1 and shows the loading view
        // first.
        mLoadingInit.showDataFail(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    /**
     * 结束刷新动作
     */
    @Override
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }

    /**
     * 显示空数据提示界面
     */
    @Override
    public void showDataEmpty() {
        // The empty state is drawn inside mLoadingInit, so it is only seen while that view is
        // visible. This is why the presenter calls showInitLoadingView before this after an empty
        // refresh.
        mLoadingInit.showDataEmpty();
    }

    /**
     * 刷新用户列表
     *
     * @param data 用户信息列表
     */
    @Override
    public void showList(ArrayList<UserItem> data) {
        // setNewData replaces all rows. The presenter passes an empty list to clear them.
        mUserListAdapter.setNewData(data);

        // Autoplay runs on the UI thread 200 ms later, giving the new rows time to lay out first.
        mRvUserList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUserListAdapter.autoPlayVideo();
            }
        }, 200);
    }

    /**
     * 用于加载更多，添加数据
     *
     * @param userItemList 要追加的用户信息列表
     */
    @Override
    public void showByAddMoreList(ArrayList<UserItem> userItemList) {
        // Appends a page below the existing rows.
        mUserListAdapter.addData(userItemList);
    }

    /**
     * 显示加载更多完成样式
     */
    @Override
    public void showLoadMoreComplete() {
        // Lets the adapter trigger load-more again on the next scroll to the end.
        mUserListAdapter.loadMoreComplete();
    }

    /**
     * 显示加载更多全部加载完成样式
     */
    @Override
    public void showLoadMoreEnd() {
        // Marks the list as finished, so no more load-more requests fire.
        mUserListAdapter.loadMoreEnd();
    }

    /**
     * 显示加载更多失败
     */
    @Override
    public void showLoadMoreFailed() {
        // Shows the adapter's failed footer. A retry calls getMoreData, which asks for the same
        // page because the presenter stepped its counter back.
        mUserListAdapter.loadMoreFail();
    }
}
