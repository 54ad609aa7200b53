/*
 * Contract between the my-videos list screen and its presenter: the presenter loads page one on
 * init or refresh, appends later pages on load-more and deletes single videos, and the view
 * answers with loading, empty, failure, list and load-more callbacks.
 */
package com.yr.discovermodule.discover.child.myvideo;

import com.yr.base.mvp.YRBaseContract;
import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;

import java.util.ArrayList;

public interface MyVideoListContract {

    interface View extends YRBaseContract.BaseView {

        /**
         * 显示初始化loading
         */
        void showInitLoadingView();

        /**
         * 关闭初始化loading
         */
        void hideInitLoadingView();

        /**
         * 显示初始化失败
         */
        void showInitFailedView(String message);

        /**
         * 关闭刷新loading
         */
        void finishRefresh();

        /**
         * 显示数据列表为空的情况
         */
        void showDataEmpty();

        /**
         * 显示视频列表
         */
        void showList(ArrayList<GetMyVideoVideoRespBean.MyVideoData> list);

        /**
         * 追加下一页数据
         */
        void showByAddMoreList(ArrayList<GetMyVideoVideoRespBean.MyVideoData> list);

        /**
         * 加载数据完成
         */
        void showLoadMoreComplete();

        /**
         * 没有更多数据
         */
        void showLoadMoreEnd();

        /**
         * 加载数据失败
         */
        void showLoadMoreFailed();

        /**
         * Called only after a delete succeeds, with the same int that was passed to deleteVideo;
         * the fragment treats it as a token for its pending item, not as a list index.
         */
        void deletePostion(int postion);

    }

    interface Presenter extends YRBaseContract.BasePresenter {
        /**
         * 初始化
         */
        void init();

        /**
         * 刷新数据
         */
        void refreshData();

        /**
         * 获取下一页数据
         */
        void getMoreData();
        /**
         * The presenter does nothing with the second argument except hand it back to
         * deletePostion.
         */
        void deleteVideo(int video_id,int position);


    }
}
