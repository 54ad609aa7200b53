/*
 * Home child tab that lists users for a pid, in one of two layouts chosen by the fragmenttype
 * argument. Type 1 uses RecommendUserListAdapter in a vertical list with video playback; any other
 * value uses AppendAdapter in a two-column grid without video. AppendPresenter fetches the data,
 * and each view callback routes its result to whichever adapter was built. The arguments are read
 * in initEventAndData before either adapter is created, and every list callback relies on
 * fragmenttype matching the adapter that exists. Pause and resume reach a video player only in
 * type 1.
 */
package com.yr.homemodule.home.child.append;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.base.util.DialogUtils;
import com.yr.homemodule.NavigationHelper;
import com.yr.homemodule.home.R;
import com.yr.homemodule.home.child.BaseHomeChildFragment;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;
import com.yr.homemodule.home.child.recommend.view.RecommendUserListAdapter;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class AppendFragment extends BaseHomeChildFragment<AppendContract.Presenter> implements AppendContract.View {

    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;
    /**
     * Created only when fragmenttype is 1; otherwise it stays null, which the pause and resume
     * methods check.
     */
    private RecommendUserListAdapter mUserListAdapter;
    /**
     * Created only for types other than 1.
     */
    private AppendAdapter mappendListAdapter;
    /**
     * Type 1 selects the video list; it defaults to 1 when the key is absent, but stays 0, the
     * grid, if there is no arguments bundle.
     */
    private int fragmenttype;
    private String fragmentpid;
    /**
     * Type and pid go into the arguments bundle so they survive fragment recreation and are read
     * back in initEventAndData.
     */
    public static AppendFragment getFragment(int type,String pid) {
        AppendFragment fragment = new AppendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmenttype",type);
        bundle.putString("fragmentpid",pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homemodule_fragment_home_append_user;
    }

    @Override
    protected AppendContract.Presenter initPresenter() {
        // The presenter receives this fragment as its view, so its callbacks land in the show and
        // finish methods below.
        return new AppendPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if(getArguments() != null){
            fragmenttype = getArguments().getInt("fragmenttype",1);
            fragmentpid = getArguments().getString("fragmentpid");
        }
        mLoadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);
        mRefreshView = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mRvUserList = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);

        // Pull-to-refresh reloads the same pid; finishRefresh is the callback that stops this
        // indicator.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData(fragmentpid);
            }
        });

        if(fragmenttype == 1)
        {
            mUserListAdapter = new RecommendUserListAdapter(mActivity, mRvUserList);
            // Load-more is tied to mRvUserList, so scrolling to the end asks the presenter for the
            // next page of the same pid.
            mUserListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    mPresenter.getMoreData(fragmentpid);
                }
            }, mRvUserList);

            mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    RecommendUserItem item = mUserListAdapter.getItem(position);
                    long anchorId = item.getIUserId();
                    if (id == R.id.rl_content) {
                        //跳转到个人中心
                        pauseVideoPlayer();
                        NavigationHelper.toPersonalCenter(mActivity, "" + anchorId);
                    } else if (id == R.id.iv_sound_play) {
                        // Tapping the sound icon toggles mute for the tapped row.
                        mUserListAdapter.playOrMuteCurrentVideoSound(position);
                    }
                }
            });

            // A LinearLayoutManager is needed because the adapter's scroll listener casts to one
            // to find visible positions.
            mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvUserList.setAdapter(mUserListAdapter);
            // init runs after the adapter is attached, since the presenter's callbacks write into
            // it.
            mPresenter.init(fragmentpid);
        }else
        {
            mappendListAdapter = new AppendAdapter(mActivity,mRvUserList);
            mappendListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    mPresenter.getMoreData(fragmentpid);
                }
            }, mRvUserList);
            mappendListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    RecommendUserItem item = mappendListAdapter.getItem(position);
                    long anchorId = item.getIUserId();
                    // No video runs in this branch, so nothing is paused before navigating.
                    if (id == R.id.rl_content) {
                        //跳转到个人中心
                        NavigationHelper.toPersonalCenter(mActivity, "" + anchorId);
                    } else if (id == R.id.ll_mizu_price_dialog) {
                        // Tapping the price area shows the power dialog from DialogUtils.
                        DialogUtils.showMiZuPowerDialog(mActivity);
                    }
                }
            });
            // Two cards per row.
            mRvUserList.setLayoutManager(new GridLayoutManager(mActivity,2));
            mRvUserList.setAdapter(mappendListAdapter);
            mPresenter.init(fragmentpid);
        }
    }

    /**
     * Does nothing in grid mode, since only the type-1 adapter owns a player.
     */
    @Override
    public void resumeVideoPlayer() {
        if (mUserListAdapter != null) {
            mUserListAdapter.resumePlayer();
        }
    }

    @Override
    public void pauseVideoPlayer() {
        // Null in grid mode, where there is no player to pause.
        if (mUserListAdapter != null) {
            mUserListAdapter.pausePlayer();
        }
    }

    @Override
    public void showInitLoadingView() {
        // hideInitLoadingView undoes both the visibility and the animation started here.
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        mLoadingInit.startLoadingAnim();
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoadingAnim();
    }

    @Override
    public void showInitFailedView(String eMsg) {
        // The failure view offers a retry that reruns init with the same pid.
        mLoadingInit.showDataFail(eMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init(fragmentpid);
            }
        });
    }

    @Override
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }

    @Override
    public void showDataEmpty() {
        // The empty state is shown on the same loading view used for the initial load.
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void showList(ArrayList<RecommendUserItem> data) {
        // Replaces all rows; each list callback below branches on fragmenttype the same way
        // initEventAndData did.
        if(fragmenttype == 1)
        {
            mUserListAdapter.setNewData(data);
        }else
        {
            mappendListAdapter.setNewData(data);
        }
    }

    @Override
    public void showByAddMoreList(ArrayList<RecommendUserItem> data) {
        if(fragmenttype == 1)
        {
            // Appends a page after the existing rows, unlike showList, which replaces them.
            mUserListAdapter.addData(data);
        }else
        {
            mappendListAdapter.addData(data);
        }
    }

    @Override
    public void showLoadMoreComplete() {
        if(fragmenttype == 1)
        {
            // Ends the current load so the next scroll to the bottom can request another page.
            mUserListAdapter.loadMoreComplete();
        }else
        {
            mappendListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        if(fragmenttype == 1)
        {
            // Marks that no pages remain, so load-more stops firing.
            mUserListAdapter.loadMoreEnd();
        }else
        {
            mappendListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoadMoreFailed() {
        if(fragmenttype == 1)
        {
            // Marks the current load as failed in the adapter's load-more footer.
            mUserListAdapter.loadMoreFail();
        }else
        {
            mappendListAdapter.loadMoreFail();
        }
    }

    @Override
    public String getTitle() {
        return "更多";
    }
}
