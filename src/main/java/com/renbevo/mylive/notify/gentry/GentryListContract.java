/*
 * Declares both sides of the gentry list screen: the view methods the presenter calls to show
 * pages of GentryData, loading, empty and failure states and load-more results, and the presenter
 * actions the view calls to load, refresh and page the list.
 */
package com.renbevo.mylive.notify.gentry;

import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.yr.base.mvp.YRBaseContract;

import java.util.ArrayList;

public interface GentryListContract {
    interface View extends YRBaseContract.BaseView{
        // 1.显示列表
        void showList(ArrayList<GetGentryListRespBean.GentryData> DynamicList);

        // 2.加载更多
        void showByAddMoreList(ArrayList<GetGentryListRespBean.GentryData> DynamicList);


        // 3.显示初始化加载动画
        void showInitLoadingView();

        // 4.隐藏初始化加载动画
        void hideInitLoadingView();

        // 5.初始化加载失败
        void showInitFailedView(String content);

        /**
         * Called when a list request returns, to stop the pull-to-refresh indicator.
         */
        void finishRefresh();

        void showDataEmpty();

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void showLoadMoreFailed();
    }

    interface Presenter extends YRBaseContract.BasePresenter{
        // 1.初始化获取列表
        void init();

        //刷新列表
        void refreshData();

        //获取更多数据
        void getMoreData();
    }
}
