/*
 * Loads the signed-in user's posts from DiscoverModuleApi page by page and tells the View what to
 * show. init handles the first load with full-screen loading, failure and empty states,
 * refreshData reloads from page 1 on pull-down, and getMoreData fetches the next page.
 * mCurrentPageIndex is the state these three share: the first two set it to 1 and getMoreData
 * moves it forward. Follow, CancelFollow and deleteDynamic each send one request and update the
 * View only on success. Each request stores its Disposable in mDisposable, replacing the one
 * before it.
 */
package com.yr.discovermodule.discover.child.mydynamic;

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

public class MyDynamicListPresenter extends YRBasePresenter<MyDynamicListContract.View> implements MyDynamicListContract.Presenter {

    private Disposable mDisposable;
    /**
     * Number of the last page requested, counted from 1.
     */
    private long mCurrentPageIndex;

    public MyDynamicListPresenter(@NonNull Context context, @NonNull MyDynamicListContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        // Reset before the request, so a retry from the failed view also starts again at page 1.
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        mDisposable = DiscoverModuleApi.getMyDynamicList(mCurrentPageIndex)
                .map(RxUtil.<GetUserDynamicDataRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean bean) {
                        List<GetUserDynamicDataRespBean.UserDynamicData> lists = bean.getLists();
                        // An empty first page leaves the loading view up and switches it to the
                        // empty state; no list is set.
                        if(lists == null || lists.isEmpty()){
                            mView.showDataEmpty();
                            return;
                        }
                        // The loading view is hidden only when there are rows to show beneath it.
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) lists);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {
                        // The failure message goes to the loading view, which offers a retry that
                        // calls init again.
                        mView.showInitFailedView(message);
                    }

                    @Override
                    public boolean isToastCommError() {
                        // Both toast flags are turned off here; the failure is shown only through
                        // showInitFailedView.
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        mCurrentPageIndex = 1;
        mDisposable = DiscoverModuleApi.getMyDynamicList(mCurrentPageIndex)
                .map(RxUtil.<GetUserDynamicDataRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean bean) {
                        // Called before the empty check so the pull indicator stops on both paths.
                        mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> lists = bean.getLists();
                        if(lists == null || lists.isEmpty()){
                            // An empty refresh clears the old rows, makes the loading view visible
                            // again, since a prior load hid it, then switches it to the empty
                            // state.
                            mView.showList(new ArrayList<GetUserDynamicDataRespBean.UserDynamicData>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                            return;
                        }
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) lists);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {
                        // A failed refresh only stops the indicator; the rows already shown stay
                        // in place.
                        mView.finishRefresh();
                    }

                });
    }

    @Override
    public void getMoreData() {
        // Advanced before the request, so it names the page being fetched: after page 2 has
        // loaded, this asks for page 3.
        mCurrentPageIndex++;
        mDisposable = DiscoverModuleApi.getMyDynamicList(mCurrentPageIndex)
                .map(RxUtil.<GetUserDynamicDataRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetUserDynamicDataRespBean>(mView) {
                    @Override
                    public void handleResult(GetUserDynamicDataRespBean bean) {
                        mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> lists = bean.getLists();
                        if(lists == null || lists.isEmpty()){
                            // An empty page means the end has been reached, and no rows are added.
                            mView.showLoadMoreEnd();
                            return;
                        }
                        // Load-more is marked complete before the page is appended.
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) lists);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {
                        mView.showLoadMoreFailed();
                        // Steps back so a retry asks for the same page again: a failed request for
                        // page 3 returns the index to 2, and the next scroll asks for 3 once more.
                        mCurrentPageIndex--;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void Follow(int to_user_id) {
        mDisposable = DiscoverModuleApi.Follow(String.valueOf(to_user_id))
                .map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean bean) {
                        // Marks every row by this user as followed, and only once the server has
                        // accepted the request.
                        mView.updataFollow(to_user_id,true);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {

                    }
                });
    }

    @Override
    public void CancelFollow(int to_user_id) {
        mDisposable = DiscoverModuleApi.CancelFollow(String.valueOf(to_user_id))
                .map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean bean) {
                        // Marks every row by this user as not followed, only after the server
                        // accepts the request.
                        mView.updataFollow(to_user_id,false);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {

                    }
                });
    }

    @Override
    public void deleteDynamic(int dynamic_id) {
        // The id is sent as a string, and the View is told only after the server answers.
        mDisposable = DiscoverModuleApi.DelMyDynamic(String.valueOf(dynamic_id))
                .map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean bean) {
                        // The row is removed only after the server confirms, found then by its id.
                        // A failure keeps it in the list.
                        mView.deletePostionDynamic(dynamic_id);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseCode, String message) {

                    }
                });
    }
}
