/*
 * Shows a paged list of users in a RecyclerView and passes user actions to GentryListPresenter.
 * initEventAndData binds the views and wires pull-to-refresh to refreshData, load-more to
 * getMoreData, and row taps to the chat, video call and profile screens. It then starts the first
 * load with the presenter's init. The presenter answers through the View methods, which replace or
 * append adapter data, toggle the full-screen LoadingView, or move the adapter's load-more footer
 * between complete, end and failed.
 */
package com.renbevo.mylive.notify.gentry;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.notify.gentry.adapter.GentryListAdapter;
import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.base.mvp.YRBaseFragment;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class GentryListFragment extends YRBaseFragment<GentryListContract.Presenter> implements GentryListContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.gentery_list_fragment;
    }

    private GentryListAdapter mGentryListAdapter;
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;

    /**
     * Reloads from page one through refreshData, which does not show the initial loading view;
     * does nothing while no presenter is set.
     */
    public void init() {
        if( mPresenter != null ){
            mPresenter.refreshData();
        }
    }

    @Override
    protected GentryListContract.Presenter initPresenter() {
        // Passes this fragment to the presenter as its view, so every presenter callback arrives
        // in the View methods below.
        return new GentryListPresenter( mActivity, this );
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        mLoadingInit = mContentView.findViewById( R.id.loading_init );
        mRefreshView = mContentView.findViewById( R.id.refresh_view );
        mRvVideoList = mContentView.findViewById( R.id.rv_video_list );


        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        mGentryListAdapter = new GentryListAdapter( mActivity, mRvVideoList );

        //加载更多接口
        mGentryListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                        // Each time the adapter asks for another page, getMoreData requests the
                        // next page index; the result comes back as showLoadMoreComplete,
                        // showLoadMoreEnd or showLoadMoreFailed.
                        mPresenter.getMoreData();
            }
        }, mRvVideoList );

        //点击事件
        mGentryListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data list, so the tapped row's GentryData
                // supplies the ids; the cases match the three child ids the adapter registers in
                // convert.
                switch (view.getId() ){
                    case R.id.im_message_bt:
                        SessionHelper.startP2PSession(
                                mActivity,
                                mGentryListAdapter.getData().get(position).getYunxin_accid()
                        );
                        break;

                    case R.id.im_video_bt:
                        P2PVideoChatActivity.callPhone(
                                mActivity,
                                mGentryListAdapter.getData().get(position).getYunxin_accid(),
                                mGentryListAdapter.getData().get(position).getUser_id()
                        );
                        break;
                    case R.id.ig_dynamic_avatar:
                        UserHomepageActivity.actionStart(
                                getContext(),
                                mGentryListAdapter.getData().get(position).getUser_id()
                        );
                        break;
                }
            }
        });
        mGentryListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row itself opens the same chat as the message button.
                SessionHelper.startP2PSession(
                        mActivity,
                        mGentryListAdapter.getData().get( position ).getYunxin_accid()
                );
            }
        });

        // The list must be set up before init below runs: init calls showInitLoadingView at once,
        // and its result callback fills mGentryListAdapter through showList.
        mRvVideoList.setLayoutManager(new LinearLayoutManager( getContext()));
        mRvVideoList.setAdapter( mGentryListAdapter );

        // 初始化获取列表
        mPresenter.init();




    }

    @Override
    public void showList(ArrayList<GetGentryListRespBean.GentryData> DynamicList) {
        // Replaces the whole list; refreshData passes an empty list here to clear old rows before
        // it shows the empty state.
        mGentryListAdapter.setNewData( DynamicList );
    }

    @Override
    public void showByAddMoreList(ArrayList<GetGentryListRespBean.GentryData> DynamicList) {
        // Appends a further page after the rows already shown.
        mGentryListAdapter.addData( DynamicList );
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility( View.VISIBLE );
        mLoadingInit.showDataLoading();
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility( View.GONE );

    }

    @Override
    public void showInitFailedView(String content) {
        // The loading view stays visible with the failure message; tapping it runs presenter init
        // again, which restarts from page one and shows the loading animation.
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
        // Used for an empty first page, after showInitLoadingView has made the loading view
        // visible again.
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void showLoadMoreComplete() {
        mGentryListAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mGentryListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mGentryListAdapter.loadMoreFail();
    }
}
