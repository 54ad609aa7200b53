/*
 * Defines both sides of a paged feed screen. The view shows loading, empty, failed and list states
 * and load-more outcomes. The presenter starts, refreshes and extends the list, and sends follow
 * changes that come back through the view.
 */
package com.yr.discovermodule.discover.child.dynamic;

import com.yr.base.mvp.YRBaseContract;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;

import java.util.ArrayList;

public interface DynamicListContract {
    interface View extends YRBaseContract.BaseView{
        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String message);

        void finishRefresh();

        void showDataEmpty();

        void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists);

        void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists);

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void showLoadMoreFailed();

        /**
         * Sets the follow flag on every listed entry by the given user.
         */
        void updataFollow(int to_use_id,boolean isfollow);
    }

    interface Presenter extends YRBaseContract.BasePresenter{
        void init();

        void refreshData();

        void getMoreData();

        void Follow(int to_use_id);

        void CancelFollow(int to_use_id);
    }
}
