/*
 * Defines the calls between a user list screen and its presenter: the presenter loads, refreshes
 * and pages the list, and the view switches between loading, failed, empty, list and load-more
 * states in response.
 */
package com.yr.homemodule.home.child.focus;

import com.yr.base.mvp.YRBaseContract;
import com.yr.homemodule.home.child.UserItem;

import java.util.ArrayList;

public interface FocusContract {

    /**
     * None of these take arguments. The presenter works out which page to fetch from its own
     * counter.
     */
    interface Presenter extends YRBaseContract.BasePresenter {
        /**
         * 获取用户类表
         */
        void init();

        /**
         * 下拉刷新
         */
        void refreshData();

        /**
         * 加载更多数据
         */
        void getMoreData();
    }

    /**
     * The init-phase methods and showDataEmpty control the full-screen state. showList replaces
     * all rows, showByAddMoreList appends, and the three load-more methods report how a paging
     * round ended.
     */
    interface View extends YRBaseContract.BaseView {
        /**
         * 显示初始化加载样式
         */
        void showInitLoadingView();

        /**
         * 隐藏初始化加载样式
         */
        void hideInitLoadingView();

        /**
         * 显示初始化加载失败样式
         *
         * @param msg 加载失败提示
         */
        void showInitFailedView(String msg);

        /**
         * 结束刷新动作
         */
        void finishRefresh();

        /**
         * 显示空数据提示界面
         */
        void showDataEmpty();

        /**
         * 刷新用户列表
         *
         * @param data 用户信息列表
         */
        void showList(ArrayList<UserItem> data);

        /**
         * 用于加载更多，添加数据
         *
         * @param userItemList 要追加的用户信息列表
         */
        void showByAddMoreList(ArrayList<UserItem> userItemList);

        /**
         * 显示加载更多完成样式
         */
        void showLoadMoreComplete();

        /**
         * 显示加载更多全部加载完成样式
         */
        void showLoadMoreEnd();

        /**
         * 显示加载更多失败
         */
        void showLoadMoreFailed();
    }
}
