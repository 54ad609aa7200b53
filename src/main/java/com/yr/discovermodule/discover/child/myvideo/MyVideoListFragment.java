/*
 * Shows the user's own videos in a two-column grid with pull-to-refresh and load-more, passing
 * each gesture to the presenter, which calls the View methods here to update the loading view,
 * refresh header and adapter. Tapping an item's lock child opens a confirm dialog. On confirm, the
 * item is stored in a pending map under a fresh token, and that token goes out with the delete
 * request. This lets deletePostion remove the right item even if the list has shifted in the
 * meantime.
 */
package com.yr.discovermodule.discover.child.myvideo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.discovermodule.R;
import com.yr.discovermodule.adapter.MyVideoListAdapter;
import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;
import com.yr.discovermodule.discover.child.BasediscoverChildFragment;
import com.yr.uikit.dialog.YRAlertDialog;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的视频
 */

public class MyVideoListFragment extends BasediscoverChildFragment<MyVideoListContract.Presenter> implements MyVideoListContract.View {

    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;

    private MyVideoListAdapter mMyVideoListAdapter;

    /**
     * Items waiting for the server to confirm deletion, keyed by the token sent to the presenter;
     * deletePostion removes an entry when its token comes back, and a failed delete leaves the
     * entry here because nothing calls back.
     */
    private final Map<Integer, GetMyVideoVideoRespBean.MyVideoData> mPendingDeletes = new HashMap<>();
    /**
     * Source of those tokens; each confirm takes the current value and then increments it.
     */
    private int mNextDeleteToken;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_base_refresh_fragment;
    }

    @Override
    protected MyVideoListContract.Presenter initPresenter() {
        return new MyVideoListPresenter(mActivity,this);
    }

    /**
     * Views and adapter are wired before mPresenter.init() runs last, because init calls
     * showInitLoadingView synchronously and later callbacks need mMyVideoListAdapter in place.
     */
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
        mMyVideoListAdapter = new MyVideoListAdapter(mActivity, mRvVideoList);
        // The presenter answers each request with showLoadMoreComplete, showLoadMoreEnd or
        // showLoadMoreFailed, which settle the adapter's load-more footer.
        mMyVideoListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvVideoList);
        mMyVideoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                // The item and position are captured at tap time. The dialog's confirm handler
                // sends this item's id and a token that deletePostion maps back to this item.
                final GetMyVideoVideoRespBean.MyVideoData userItem = mMyVideoListAdapter.getItem(position);
                // Only the lock child starts a delete; other child clicks do nothing.
                if (id == R.id.small_videoitem_lock){
                    new YRAlertDialog.Builder(getContext())
                            .setMessage("要删除这一条吗?")
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton("确定")
                            .setNegativeButton("取消")
                            .setOnClickListener(new YRAlertDialog.OnClickListener() {
                                @Override
                                public void onPosClick() {
                                    // Example: the first confirm sends token 0 and the counter
                                    // becomes 1, so a second confirm made before the first reply
                                    // sends 1, and two in-flight deletes never share a key.
                                    int token = mNextDeleteToken++;
                                    mPendingDeletes.put(token, userItem);
                                    mPresenter.deleteVideo(userItem.getVideo_id(),token);
                                }
                                @Override
                                public void onNegClick() {
                                }
                            })
                            .create().show();

                }
            }
        });
        mRvVideoList.setLayoutManager(new GridLayoutManager(getContext(),2));
        mRvVideoList.setAdapter(mMyVideoListAdapter);
        mPresenter.init();
    }

    @Override
    public String getTitle() {
        return "我的视频";
    }

    /**
     * The argument is a token, not an index. The item is looked up at reply time, so removal stays
     * correct after earlier removals or appended pages shift positions. An unknown token, or an
     * item no longer in the adapter data (for example after a refresh replaced the list), gives
     * -1, and nothing is removed.
     */
    @Override
    public void deletePostion(int posittion) {
        GetMyVideoVideoRespBean.MyVideoData item = mPendingDeletes.remove(posittion);
        int index = item == null ? -1 : mMyVideoListAdapter.getData().indexOf(item);
        if (index >= 0) {
            mMyVideoListAdapter.remove(index);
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
    public void showInitFailedView(String message) {
        // Retry reruns the whole init, which restarts from page 1.
        mLoadingInit.showDataFail(message, new View.OnClickListener() {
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
        // Changes only the loading view's content, not its visibility, which is why the refresh
        // path calls showInitLoadingView before this.
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void showList(ArrayList<GetMyVideoVideoRespBean.MyVideoData> list) {
        // Replaces the whole adapter list, whereas showByAddMoreList appends to it.
        mMyVideoListAdapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<GetMyVideoVideoRespBean.MyVideoData> list) {
        mMyVideoListAdapter.addData(list);
    }

    @Override
    public void showLoadMoreComplete() {
        mMyVideoListAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mMyVideoListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mMyVideoListAdapter.loadMoreFail();
    }
}
