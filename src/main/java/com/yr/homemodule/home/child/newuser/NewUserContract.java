/*
 * Defines both sides of the new-user list screen. The view has separate states for the first load
 * (loading, failure, empty), pull-to-refresh, replacing the whole list and appending a page. The
 * presenter offers the three requests that drive those states.
 */
package com.yr.homemodule.home.child.newuser;

import com.yr.base.mvp.YRBaseContract;
import com.yr.homemodule.home.child.UserItem;

import java.util.ArrayList;

/**
 * Description : 首页-新人--契约
 */
public interface NewUserContract {
    interface View extends YRBaseContract.BaseView {

        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String errorMsg);

        void finishRefresh();

        void showDataEmpty();

        void showList(ArrayList<UserItem> userItemList);

        void showByAddMoreList(ArrayList<UserItem> userItemList);

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void showLoadMoreFailed();
    }

    interface Presenter extends YRBaseContract.BasePresenter {
        void init();

        void refreshData();

        void getMoreData();
    }
}
