/*
 * MVP contract for the append list. The presenter loads the first, refreshed and further pages for
 * a pid. The view answers with loading, empty, failure, replace-or-append list and load-more
 * states.
 */
package com.yr.homemodule.home.child.append;

import com.yr.base.mvp.YRBaseContract;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;

public interface AppendContract {

    interface View extends YRBaseContract.BaseView {

        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String eMsg);

        void finishRefresh();

        void showDataEmpty();

        void showList(ArrayList<RecommendUserItem> data);

        void showByAddMoreList(ArrayList<RecommendUserItem> data);

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void showLoadMoreFailed();
    }

    interface Presenter extends YRBaseContract.BasePresenter {

        void init(String pid);

        void refreshData(String pid);

        void getMoreData(String pid);
    }
}
