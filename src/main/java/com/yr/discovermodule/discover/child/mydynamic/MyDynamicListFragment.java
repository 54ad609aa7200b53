/*
 * Shows the signed-in user's own posts in a pull-to-refresh list that loads further pages as it
 * scrolls. It passes refresh, load-more, retry and delete requests to the presenter, and the
 * presenter reports back through the View methods below. The adapter holds all list data, and
 * those View methods read or edit its getData() directly. Tapping a row's media opens a viewer,
 * and tapping its delete control asks for confirmation first.
 */
package com.yr.discovermodule.discover.child.mydynamic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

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
import com.yr.uikit.dialog.YRAlertDialog;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class MyDynamicListFragment extends BasediscoverChildFragment<MyDynamicListContract.Presenter> implements MyDynamicListContract.View {

    /**
     * Shows the full-screen states for the first load: loading, failure with retry, and empty. The
     * presenter's refresh also brings it back when a refresh returns nothing.
     */
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;
    /**
     * The only copy of the rows on screen; positions passed to click callbacks index into its
     * getData().
     */
    private DynamicListAdapter mDynamicListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_base_refresh_fragment;
    }

    @Override
    protected MyDynamicListContract.Presenter initPresenter() {
        return new MyDynamicListPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvVideoList = mContentView.findViewById(R.id.rv_video_list);

        // A pull-down makes the presenter request page 1 again and replace the whole list.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        mDynamicListAdapter = new DynamicListAdapter(mActivity, mRvVideoList);
        // Called when the list nears its end; the presenter's showLoadMoreComplete,
        // showLoadMoreEnd or showLoadMoreFailed reply decides whether loading can trigger again.
        mDynamicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvVideoList);

        mDynamicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child views share this one listener, so the clicked view's id tells a media
                // tap from a delete tap.
                int id = view.getId();
                if (id == R.id.one_image) {
                    // detail_type 1 opens the video player with the row's video, and 2 opens the
                    // image viewer at the first image (index 0); any other value does nothing.
                    if(mDynamicListAdapter.getData().get(position).getDetail_type() == 1)
                        NavigationHelper.toVoideShow(getActivity(),mDynamicListAdapter.getData().get(position).getVideo());
                    else if(mDynamicListAdapter.getData().get(position).getDetail_type() == 2)
                        NavigationHelper.toDynamicImageShow(getActivity(),mDynamicListAdapter.getData().get(position).getImages_all(),0);

                } else if (id == R.id.tx_delete_dynamic) {
                    // The id is read now, while position still matches the tapped row, and kept
                    // final for the dialog callback.
                    final int dynamic_id = mDynamicListAdapter.getData().get(position).getDynamic_id();
                    new YRAlertDialog.Builder(getContext())
                            .setMessage("要删除这一条吗?")
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton("确定")
                            .setNegativeButton("取消")
                            .setOnClickListener(new YRAlertDialog.OnClickListener() {
                                @Override
                                public void onPosClick() {
                                    // The post is the one tapped, even if the list changed since.
                                    // Its row is only removed after the server call succeeds.
                                    mPresenter.deleteDynamic(dynamic_id);
                                }

                                @Override
                                public void onNegClick() {

                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        mRvVideoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvVideoList.setAdapter(mDynamicListAdapter);

        // Called last because the presenter's first callbacks use mLoadingInit and the adapter set
        // up above.
        mPresenter.init();
    }

    @Override
    public String getTitle() {
        return "我的动态";
    }

    @Override
    public void deletePostionDynamic(int dynamic_id) {
        // The row is looked up now, as deletes or a refresh may have moved it since the tap. Rows
        // after it move up by one.
        for (int i = 0; i < mDynamicListAdapter.getData().size(); i++){
            if(mDynamicListAdapter.getData().get(i).getDynamic_id() == dynamic_id) {
                mDynamicListAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void updataFollow(int userId, boolean isFollow) {
        // The loop has no break, so every row by this user is updated, since one user can own
        // several posts; a single notifyDataSetChanged then redraws them all.
        for (int i = 0; i < mDynamicListAdapter.getData().size(); i++){
            if(mDynamicListAdapter.getData().get(i).getUser_id() == userId)
                mDynamicListAdapter.getData().get(i).setFollow_status(isFollow? 1: 0);
        }

        mDynamicListAdapter.notifyDataSetChanged();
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
    public void showInitFailedView(String msg) {
        // The retry button runs init again, which shows loading and asks for page 1 from scratch.
        mLoadingInit.showDataFail(msg, new View.OnClickListener() {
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
    public void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists) {
        // Replaces every row; init and refreshData use this, while later pages go through
        // showByAddMoreList.
        mDynamicListAdapter.setNewData(lists);
    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists) {
        // Appends one page below the rows already shown.
        mDynamicListAdapter.addData(lists);
    }

    @Override
    public void showLoadMoreComplete() {
        // Marks this page done so scrolling to the end can request the next one.
        mDynamicListAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // The last page was empty, so no further load-more requests are made.
        mDynamicListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        // Leaves load-more in its failed state; the presenter has already stepped its page number
        // back.
        mDynamicListAdapter.loadMoreFail();
    }
}
