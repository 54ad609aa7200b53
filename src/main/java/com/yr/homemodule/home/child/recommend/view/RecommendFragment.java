/*
 * Shows a list of recommended users with a banner header, pull-to-refresh and paged loading,
 * acting as the view side of the recommend presenter contract. initEventAndData looks up the
 * views, wires the refresh, load-more and row-click listeners, and then asks the presenter to
 * init. The presenter then calls back into the show and hide methods for the loading state, list
 * pages and banner data. The banner header is built on the first showBanner call and reused after
 * that, and mBannerList keeps the latest list for click lookups. Video playback is handed to the
 * list adapter, which this fragment pauses and resumes.
 */
package com.yr.homemodule.home.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.util.DialogUtils;
import com.yr.base.util.RouterUtil;
import com.yr.homemodule.NavigationHelper;
import com.yr.homemodule.bean.GetRecommendBannerListRespBean;
import com.yr.homemodule.home.R;
import com.yr.homemodule.home.child.BaseHomeChildFragment;
import com.yr.homemodule.home.child.recommend.RecommendContract;
import com.yr.homemodule.home.child.recommend.RecommendPresenter;
import com.yr.router.Router;
import com.yr.tool.YRDensityUtil;
import com.yr.tool.YRGlideUtil;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseHomeChildFragment<RecommendContract.Presenter> implements RecommendContract.View {

    /**
     * Null until the first showBanner call, so a null value also means the header row has not been
     * added yet.
     */
    private Banner mBanner;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;

    private RecommendUserListAdapter mUserListAdapter;
    private LoadingView mLoadingInit;
    /**
     * Replaced on every showBanner call, so banner clicks always look up the most recently
     * delivered list.
     */
    private List<GetRecommendBannerListRespBean.BannerListsBean> mBannerList;

    @Override
    protected int getLayoutId() {
        return R.layout.homemodule_fragment_home_child_recommend;
    }

    @Override
    protected RecommendContract.Presenter initPresenter() {
        return new RecommendPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // These views are looked up in mContentView, so they are null until this method has run.
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);

        // A pull reloads through the presenter, which ends the spinner by calling finishRefresh.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        // The adapter gets the RecyclerView so it can attach its own scroll listener and find
        // visible view holders for inline video.
        mUserListAdapter = new RecommendUserListAdapter(mActivity, mRvUserList);
        // Load-more asks the presenter for the next page, which answers through showByAddMoreList
        // and one of showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
        mUserListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The position is used as a data index for getItem, and the same value is passed
                // on to the adapter's sound toggle.
                RecommendUserItem item = mUserListAdapter.getItem(position);
                final long userId = item.getIUserId();
                if (id == R.id.rl_content) {
                    // Pausing first clears the adapter's play flag, so the video neither keeps
                    // playing nor restarts on scroll until resumeVideoPlayer is called.
                    pauseVideoPlayer();
                    NavigationHelper.toPersonalCenter(mActivity, "" + userId);
                } else if (id == R.id.iv_sound_play) {
                    mUserListAdapter.playOrMuteCurrentVideoSound(position);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DialogUtils.showMiZuPowerDialog(mActivity);
                }
            }
        });
        // The adapter's scroll listener casts the layout manager to LinearLayoutManager, so this
        // must stay a LinearLayoutManager or a subclass of it.
        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mUserListAdapter);

        // Starts the first load; the retry button in showInitFailedView calls this again.
        mPresenter.init();
    }

    /**
     * Inflates the banner header, adds it to the adapter and configures the banner; showBanner
     * calls it only while mBanner is null, so the header is added once.
     */
    private void initBanner() {
        // Inflating against the adapter's header layout with attachToRoot false gives the view
        // matching layout params, and addHeaderView then attaches it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.homemodule_layout_recommend_header, mUserListAdapter.getHeaderLayout(), false);
        mUserListAdapter.addHeaderView(headerView);
        mBanner = headerView.findViewById(R.id.banner_advertisement);
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GetRecommendBannerListRespBean.BannerListsBean item = (GetRecommendBannerListRespBean.BannerListsBean) path;
                String url = item.getImages();
                YRGlideUtil.displayImage(getContext(), url, imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔
        mBanner.setDelayTime(3000);
        //设置自动轮播
        mBanner.isAutoPlay(true);

        // 通过反射调整指示器的右边距
        Class<? extends Banner> bannerClass = mBanner.getClass();
        // The private "indicator" field is read by reflection so its right margin can be set to
        // 15dp. getDeclaredField only searches the runtime class, and the cast expects
        // RelativeLayout params. If either step fails, the exception is caught and the default
        // margin stays.
        try {
            Field indicator = bannerClass.getDeclaredField("indicator");
            indicator.setAccessible(true);
            LinearLayout mIndicatorfinal = (LinearLayout) indicator.get(mBanner);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mIndicatorfinal.getLayoutParams();
            int rightMargin = YRDensityUtil.dp2px(getActivity(), 15.0F);
            mParams.rightMargin = rightMargin;
            mIndicatorfinal.setLayoutParams(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeVideoPlayer() {
        // The adapter exists only after initEventAndData, so calls made before then are ignored.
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
     * The first call builds the header and installs the click listener; later calls only swap the
     * images and restart the carousel.
     */
    @Override
    public void showBanner(final List<GetRecommendBannerListRespBean.BannerListsBean> list) {
        mBannerList = list;
        if (mBanner == null) {
            initBanner();
            mBanner.setIndicatorGravity(BannerConfig.CENTER)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The position indexes mBannerList, which is set from the same list
                            // passed to setImages, so the positions match.
                            GetRecommendBannerListRespBean.BannerListsBean item = mBannerList.get(position);
                            // Type 2 banners are not clickable.
                            if (item.getType() == 2) {
                                return;
                            }
                            // Jump types 1 to 5 each open a page; any other value does nothing.
                            switch (item.getJump_type()) {
                                case 1://打开链接
                                    String linkUrl = item.getUrl();
                                    RouterUtil.clickMenuLink(mActivity, linkUrl);
                                    break;
                                case 2://跳转到会员界面
                                    // The member and recharge routes both pass origin 1 and
                                    // origin_id 0.
                                    Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/be_vip")
                                            .withInt("origin", 1)
                                            .withInt("origin_id", 0)
                                            .navigation(mActivity);
                                    break;
                                case 3://跳转到充值页面
                                    Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/recharge")
                                            .withInt("origin", 1)
                                            .withInt("origin_id", 0)
                                            .navigation(mActivity);
                                    break;
                                case 4://跳转到图片动态详情界面
                                    // The banner's jump_id is passed as movie_id to both detail
                                    // pages.
                                    Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/private_room/picture_detail")
                                            .withInt("movie_id", item.getJump_id())//详情id
                                            .navigation(mActivity);
                                    break;
                                case 5://跳转到短视频动态详情界面
                                    Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/private_room/video_detail")
                                            .withInt("movie_id", item.getJump_id())//详情id
                                            .navigation(mActivity);
                                    break;
                            }
                        }
                    });
        }
        // The banner is handed the bean objects themselves, and the image loader above casts each
        // one back to BannerListsBean, so the list must contain only those.
        mBanner.setImages(list).start();
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        mLoadingInit.startLoadingAnim();
    }

    @Override
    public void hideInitLoadingView() {
        // Hiding stops the animation that showInitLoadingView started.
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoadingAnim();
    }

    @Override
    public void showInitFailedView(String err) {
        // The retry button calls init again, which reruns the initial load.
        mLoadingInit.showDataFail(err, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The empty state is shown in the same loading view used for the first load.
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void showList(ArrayList<RecommendUserItem> list) {
        // setNewData replaces all rows. Autoplay waits 200 ms so the new rows are laid out first;
        // without the delay the adapter may find no view holder and play nothing.
        mUserListAdapter.setNewData(list);
        mRvUserList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUserListAdapter.autoPlayVideo();
            }
        }, 200);
    }

    @Override
    public void showByAddMoreList(ArrayList<RecommendUserItem> list) {
        // Appends the next page after the existing rows.
        mUserListAdapter.addData(list);
    }

    @Override
    public void showLoadMoreComplete() {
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
        return "推荐";
    }
}
