/*
 * Loads the recommended-user list page by page, and for the first load and for a refresh it
 * fetches a banner list first. Those two flows chain the requests with flatMap: the banner reply
 * is unwrapped and handed to the view when it has entries, and then the first user page is
 * requested. An error in the banner request ends the chain before any user page is asked for.
 * getMoreData requests user pages only. The paging and cancel rules match the new-user presenter:
 * page 1 resets the list, a failed page rolls the index back, and mDisposable is cancelled on
 * refresh and on destroy.
 */
package com.yr.homemodule.home.child.recommend;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.homemodule.api.HomeModuleApi;
import com.yr.homemodule.bean.GetRecommendBannerListRespBean;
import com.yr.homemodule.bean.GetRecommendUserListRespBean;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Description : 首页-推荐--P层
 */
public class RecommendPresenter extends YRBasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    /**
     * Page last requested for user lists, starting at 1; banners are not paged.
     */
    private long mCurrentPageIndex;
    /**
     * For init and refresh, this one subscription covers both chained requests.
     */
    private Disposable mDisposable;

    public RecommendPresenter(@NonNull Context context, @NonNull RecommendContract.View view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) { mDisposable.dispose(); }
    }


    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        // Banner request first; its unwrapped result feeds the flatMap below.
        mDisposable = HomeModuleApi.getRecommendBannerList()
                .map(RxUtil.handleResponse())
                .flatMap(new Function<GetRecommendBannerListRespBean, Publisher<GetRecommendUserListRespBean>>() {

                    @Override
                    public Publisher<GetRecommendUserListRespBean> apply(GetRecommendBannerListRespBean getRecommendBannerListRespBean) throws Exception {
                        List<GetRecommendBannerListRespBean.BannerListsBean> bannerItemList = getRecommendBannerListRespBean.getFocus_lists();
                        if (bannerItemList != null && !bannerItemList.isEmpty()) {
                            mView.showBanner(bannerItemList);
                        }
                        // Reads mCurrentPageIndex, which init has just set to 1.
                        return HomeModuleApi.getRecommendUserList(mCurrentPageIndex);
                    }
                })
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        // Either the empty state is shown in the loading view, or the loading view
                        // is hidden and the list is shown.
                        List<RecommendUserItem> recommendUserItemList = getRecommendUserListRespBean.getLists();
                        // An empty or null first page shows the empty state inside the loading
                        // view, even if a banner has already been set.
                        if (recommendUserItemList == null || recommendUserItemList.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList)recommendUserItemList);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String errorCode, String msg) {
                        // Covers a failure of either request, since both run in this one chain.
                        mView.showInitFailedView(msg);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Cancel whichever request is still pending, including an unfinished load-more, before
        // starting again at page 1.
        if (mDisposable != null) { mDisposable.dispose(); }
        mCurrentPageIndex = 1;
        mDisposable = HomeModuleApi.getRecommendBannerList()
                .map(RxUtil.handleResponse())
                .flatMap(new Function<GetRecommendBannerListRespBean, Publisher<GetRecommendUserListRespBean>>() {

                    @Override
                    public Publisher<GetRecommendUserListRespBean> apply(GetRecommendBannerListRespBean getRecommendBannerListRespBean) throws Exception {
                        List<GetRecommendBannerListRespBean.BannerListsBean> bannerItemList = getRecommendBannerListRespBean.getFocus_lists();
                        if (bannerItemList != null && !bannerItemList.isEmpty()) {
                            // A refresh replaces the banner only when the new list has entries.
                            mView.showBanner(bannerItemList);
                        }
                        return HomeModuleApi.getRecommendUserList(mCurrentPageIndex);
                    }
                })
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        // Stop the pull animation before showing any result.
                        mView.finishRefresh();
                        List<RecommendUserItem> recommendUserItemList = getRecommendUserListRespBean.getLists();
                        if (recommendUserItemList == null || recommendUserItemList.isEmpty()) {
                            // Clear the rows and show the loading view again so its empty state is
                            // visible even after an earlier successful load hid it.
                            mView.showList(new ArrayList<RecommendUserItem>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                            return;
                        }
                        // Hide the loading view in case an earlier empty or failed state left it
                        // up.
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList)recommendUserItemList);
                    }

                    @Override
                    public void handleException(Throwable t, String errorCode, String msg) {
                        // A failed refresh keeps the banner and the list as they were and only
                        // ends the animation.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        // Next page number, e.g. 2 after the first load; it is rolled back below if the request
        // fails.
        mCurrentPageIndex++;
        // Load-more skips the banner and asks for user pages only.
        mDisposable = HomeModuleApi.getRecommendUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        mView.finishRefresh();
                        List<RecommendUserItem> recommendUserItemList = getRecommendUserListRespBean.getLists();
                        if (recommendUserItemList == null || recommendUserItemList.isEmpty()) {
                            // No more users: the adapter shows its end state and stops asking.
                            mView.showLoadMoreEnd();
                            return;
                        }
                        // Close the round, then append the new page.
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList((ArrayList<RecommendUserItem>)recommendUserItemList);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String errorCode, String msg) {
                        // Show the adapter's failure state and undo the increment, e.g. 4 back to
                        // 3, so the next attempt requests the same page.
                        mView.showLoadMoreFailed();
                        mCurrentPageIndex--;
                    }
                });
    }
}
