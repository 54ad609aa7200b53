/*
 * Defines the contract between the recommended-video grid and its presenter: the presenter drives
 * the initial load, pull-to-refresh and paged loading, and reports each outcome through the view's
 * loading, empty, list and load-more state methods.
 */
package com.yr.discovermodule.discover.child.recommend;

import com.yr.base.mvp.YRBaseContract;
import com.yr.discovermodule.bean.RecommendVideo;

import java.util.ArrayList;

public interface RecommendVideoContract {
    interface View extends YRBaseContract.BaseView {


        //初始化状态的接口
        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String content);

        void finishRefresh();

        void showDataEmpty();

        //请求成功的处理
        void showList(ArrayList<RecommendVideo> data);

        void showByAddMoreList(ArrayList<RecommendVideo> data);

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void showLoadMoreFailed();

        /**
         * The presenter calls this when a purchase event arrives for the item at this position.
         */
        void updataVideoBuyEvent(int position);


    }

    interface Presenter extends YRBaseContract.BasePresenter {
        //初始化加载数据
        void init();

        //刷新加载数据
        void refreshData();

        //加载更多数据
        void getMoreData();

        /**
         * Returns the index of the most recent page request.
         */
        int getpage();
    }

}
