/*
 * Loads the recommended-video list page by page and pushes each result into the view.
 * mCurrentPageIndex is shared by all three loaders: init and refreshData reset it to 1,
 * getMoreData advances it and steps back on failure, and the fragment reads it through getpage.
 * Every subscription is added to mCompositeDisposable so onDestroy can cancel pending requests,
 * while mDisposable holds only the latest one so a refresh can cancel it. The presenter also
 * listens on the default EventBus for purchase events and marks the bought item in the view.
 */
package com.yr.discovermodule.discover.child.recommend;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetRecommendVideoRespBean;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.discovermodule.event.DiscoverVideoBuyEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendVideoPresenter extends YRBasePresenter<RecommendVideoContract.View> implements RecommendVideoContract.Presenter {

    private Disposable mDisposable;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Pages start at 1; this holds the index of the last page requested.
     */
    private int mCurrentPageIndex = 1;

    public RecommendVideoPresenter(@NonNull Context context, @NonNull RecommendVideoContract.View view) {
        super(context, view);
        // Guarded because registering the same subscriber twice throws in EventBus; it stays
        // registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending so no callback reaches a destroyed view.
        mCompositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        mDisposable = DiscoverModuleApi.getRecommendVideoList(mCurrentPageIndex).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendVideoRespBean result) {
                        List<RecommendVideo> list = result.getLists();
                        if (list != null && !list.isEmpty()) {
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<RecommendVideo>) list);
                        } else {
                            // An empty first page leaves the loading view in place and switches it
                            // to the empty state.
                            mView.showDataEmpty();
                        }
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
                    public void handleException(Throwable t, String code, String msg) {
                        mView.showInitFailedView(msg);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public void refreshData() {
        // Cancels whatever request was last started, including a load-more in flight, so an older
        // page cannot be appended after the fresh first page.
        if (mDisposable != null) { mDisposable.dispose(); }
        mCurrentPageIndex = 1;
        mDisposable = DiscoverModuleApi.getRecommendVideoList(mCurrentPageIndex).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendVideoRespBean result) {
                        mView.finishRefresh();
                        List<RecommendVideo> list = result.getLists();
                        if (list != null && !list.isEmpty()) {
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<RecommendVideo>) list);
                        } else {
                            // Clears the grid, then makes the loading view visible again, since a
                            // successful load hid it, before switching it to the empty state.
                            mView.showList(new ArrayList<RecommendVideo>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        // Only stops the refresh indicator; the current list stays as it was.
                        mView.finishRefresh();
                    }
                });
        mCompositeDisposable.add(mDisposable);

    }

    @Override
    public void getMoreData() {
        mCurrentPageIndex++;
        mDisposable = DiscoverModuleApi.getRecommendVideoList(mCurrentPageIndex).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendVideoRespBean result) {
                        mView.finishRefresh();
                        List<RecommendVideo> list = result.getLists();
                        if (list != null && !list.isEmpty()) {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<RecommendVideo>) list);
                        } else {
                            // An empty page ends paging in the adapter; the index keeps the empty
                            // page's number.
                            mView.showLoadMoreEnd();
                        }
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
                    public void handleException(Throwable t, String code, String msg) {
                        mView.showLoadMoreFailed();
                        // Steps the index back so the next load-more asks for the same page: after
                        // page 2 loaded, a failed request for page 3 returns the index to 2 and
                        // the retry requests 3 again.
                        mCurrentPageIndex--;
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public int getpage() {
        return mCurrentPageIndex;
    }

    /**
     * Runs on the main thread because it changes the adapter; the event's position is passed on
     * unchecked, and the view ignores positions beyond its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBugState(DiscoverVideoBuyEvent event) {
        mView.updataVideoBuyEvent(event.position);
    }

}
