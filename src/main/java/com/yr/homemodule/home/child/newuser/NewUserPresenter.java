/*
 * Loads the new-user list page by page from HomeModuleApi and turns each response into view calls.
 * init and refreshData both restart at page 1 and replace the list, while getMoreData advances the
 * page and appends to it. The three flows share mCurrentPageIndex, and mDisposable holds the
 * latest subscription so onDestroy and refreshData can cancel it. Errors differ by flow: the first
 * load shows a retry screen, a refresh only stops its animation, and a failed page rolls the index
 * back.
 */
package com.yr.homemodule.home.child.newuser;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.homemodule.api.HomeModuleApi;
import com.yr.homemodule.bean.GetNewUserListRespBean;
import com.yr.homemodule.home.child.UserItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页-新人--P层
 */
public class NewUserPresenter extends YRBasePresenter<NewUserContract.View> implements NewUserContract.Presenter {

    /**
     * Last requested page, starting at 1; it is incremented before a load-more request and
     * decremented again if that request fails, so a retry asks for the same page.
     */
    private long mCurrentPageIndex;
    /**
     * Each flow overwrites this with its own subscription.
     */
    private Disposable mDisposable;

    public NewUserPresenter(@NonNull Context context, @NonNull NewUserContract.View view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not reach the destroyed view.
        if (mDisposable != null) { mDisposable.dispose(); }
    }


    @Override
    public void init() {
        // Reset before the request so a retry from the failure screen also starts at page 1.
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        // Both toast hooks below return false, so the error message appears only in the failure
        // view.
        mDisposable = HomeModuleApi.getNewUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetNewUserListRespBean getNewUserListRespBean) {
                        // Either the empty state is shown in the loading view, or the loading view
                        // is hidden and the list is shown.
                        List<UserItem> userItemList = getNewUserListRespBean.getLists();
                        // A null list and an empty list are handled the same way: the loading view
                        // stays up and switches to its empty state.
                        if (userItemList == null || userItemList.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList<UserItem>)userItemList);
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
                        // msg is shown with a retry action that calls init again.
                        mView.showInitFailedView(msg);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Drops any pending request first so a late response from an earlier one cannot land on
        // the refreshed list.
        if (mDisposable != null) { mDisposable.dispose(); }
        mCurrentPageIndex = 1;
        mDisposable = HomeModuleApi.getNewUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetNewUserListRespBean getNewUserListRespBean) {
                        mView.finishRefresh();
                        List<UserItem> userItemList = getNewUserListRespBean.getLists();
                        if (userItemList == null || userItemList.isEmpty()) {
                            // Clear the old rows, then bring the loading view back so its empty
                            // state covers the list, since an earlier load may have hidden it.
                            mView.showList(new ArrayList<UserItem>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                            return;
                        }
                        // Hides the loading view in case an earlier empty or failed result left it
                        // showing.
                        mView.hideInitLoadingView();
                        mView.showList((ArrayList<UserItem>)userItemList);
                    }

                    @Override
                    public void handleException(Throwable t, String errorCode, String msg) {
                        // A failed refresh keeps the current list and only stops the animation;
                        // this subscriber does not override the toast hooks.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        // Incremented first, e.g. from 3 to 4; if the request fails, handleException sets it back
        // to 3.
        mCurrentPageIndex++;
        mDisposable = HomeModuleApi.getNewUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetNewUserListRespBean getNewUserListRespBean) {
                        mView.finishRefresh();
                        List<UserItem> userItemList = getNewUserListRespBean.getLists();
                        if (userItemList == null || userItemList.isEmpty()) {
                            // An empty page marks the end of the data, and the adapter stops
                            // asking for more.
                            mView.showLoadMoreEnd();
                            return;
                        }
                        // Close the round before appending the page.
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList((ArrayList<UserItem>)userItemList);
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
                        mView.showLoadMoreFailed();
                        mCurrentPageIndex--;
                    }
                });
    }
}
