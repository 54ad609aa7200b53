/*
 * Loads the feed one page at a time and drives the view's states from each response. init and
 * refreshData both request page 1 and replace the list, while getMoreData requests the next page
 * and appends it. Follow and CancelFollow send a follow change and, on success, tell the view to
 * update rows. The paging calls share mCurrentPageIndex, and each request's subscription is stored
 * in mDisposable.
 */
package com.yr.discovermodule.discover.child.dynamic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter extends YRBasePresenter<DynamicListContract.View> implements DynamicListContract.Presenter {

    private Disposable mDisposable;
    /**
     * Page number of the latest request; set to 1 by init or refresh and raised by one for each
     * load-more.
     */
    private long mCurrentPageIndex;

    public DynamicListPresenter(@NonNull Context context, @NonNull DynamicListContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        mDisposable = DiscoverModuleApi.getDynamicList(mCurrentPageIndex).map(RxUtil.<GetUserDynamicDataRespBean>handleResponse()).
                subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean result) {
                        List<GetUserDynamicDataRespBean.UserDynamicData> list = result.getLists();
                        // A null or empty first page turns the still-visible overlay from loading
                        // to the empty state.
                        if (list != null && !list.isEmpty()) {
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) list);
                        } else {
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Toasts are turned off below, so the failed overlay with its message is
                        // the only error shown on the first load.
                        mView.showInitFailedView(message);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        // Unlike init, refresh keeps the current rows on screen while it runs and does not show
        // the loading overlay.
        mCurrentPageIndex = 1;
        mDisposable = DiscoverModuleApi.getDynamicList(mCurrentPageIndex).map(RxUtil.<GetUserDynamicDataRespBean>handleResponse()).
                subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean result) {
                        mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> list = result.getLists();
                        if (list != null && !list.isEmpty()) {
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList) list);
                        } else {
                            // An empty result clears the rows, then makes the overlay visible
                            // again, since an earlier load may have set it GONE, and turns it to
                            // the empty state.
                            mView.showList(new ArrayList<GetUserDynamicDataRespBean.UserDynamicData>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // On failure the rows already shown stay as they are.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        // The index moves forward before the request, so the page number sent is one past the last
        // loaded page.
        mCurrentPageIndex += 1;
        mDisposable = DiscoverModuleApi.getDynamicList(mCurrentPageIndex).map(RxUtil.<GetUserDynamicDataRespBean>handleResponse()).
                subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean result) {
                        mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> list = result.getLists();
                        if (list != null && !list.isEmpty()) {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList) list);
                        } else {
                            // A null or empty page marks the end of the feed so the adapter stops
                            // asking for more; the index keeps the number of that empty page.
                            mView.showLoadMoreEnd();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.showLoadMoreFailed();
                        // Rolling back lets the next load-more ask for the same page: with pages 1
                        // and 2 shown the index is 2, the request for 3 fails, the index returns
                        // to 2, and the retry asks for 3 again.
                        mCurrentPageIndex--;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void Follow(final int to_use_id) {
        // The id is sent as a string; the view is updated only when the server reports success,
        // and a failure leaves the row unchanged.
        mDisposable = DiscoverModuleApi.Follow("" + to_use_id).map(RxUtil.<BaseRespBean>handleResponse()).
                subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean result) {
                        mView.updataFollow(to_use_id,true);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {

                    }
                });
    }

    @Override
    public void CancelFollow(final int to_use_id) {
        // Mirrors Follow, marking the user's rows as not followed on success.
        mDisposable = DiscoverModuleApi.CancelFollow("" + to_use_id).map(RxUtil.<BaseRespBean>handleResponse()).
                subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean result) {
                        mView.updataFollow(to_use_id,false);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {

                    }
                });
    }
}
