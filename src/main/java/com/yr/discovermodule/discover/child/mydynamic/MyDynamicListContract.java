package com.yr.discovermodule.discover.child.mydynamic;

import com.yr.base.mvp.YRBaseContract;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;

import java.util.ArrayList;

public interface MyDynamicListContract {

    interface View extends YRBaseContract.BaseView{
        /**
         * 显示初次加载中
         */
        void showInitLoadingView();

        /**
         * 隐藏初次加载中
         */
        void hideInitLoadingView();

        /**
         * 显示初次加载失败
         * @param msg
         */
        void showInitFailedView(String msg);

        /**
         * 显示数据为空情况
         */
        void showDataEmpty();

        /**
         * 完成刷新
         */
        void finishRefresh();

        /**
         * 显示动态列表数据
         * @param lists
         */
        void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists);


        /**
         * Appends one more page after the rows already shown, while showList replaces them.
         */
        void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> lists);

        /**
         * 正常加载更多完毕
         */
        void showLoadMoreComplete();

        /**
         * 显示加载更多完毕
         */
        void showLoadMoreEnd();

        /**
         * 显示加载更多失败
         */
        void showLoadMoreFailed();

        /**
         * Sets the follow state on every row whose author matches userId, not only one row.
         */
        void updataFollow(int userId, boolean isFollow);

        /**
         * Removes the row of this post after the server has deleted it, if the list still has it.
         */
        void deletePostionDynamic(int dynamic_id);
    }


    interface Presenter extends YRBaseContract.BasePresenter{
        /**
         * 初始化
         */
        void init();

        /**
         * 刷新数据
         */
        void refreshData();

        /**
         * 获取更多列表
         */
        void getMoreData();

        void Follow(int to_user_id);

        void CancelFollow(int to_user_id);

        /**
         * Once the delete succeeds, the row is dropped by dynamic_id, as the list may have changed
         * since the tap.
         */
        void deleteDynamic(int dynamic_id);
    }
}
