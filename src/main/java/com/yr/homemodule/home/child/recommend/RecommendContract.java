/*
 * Defines the recommended-users screen. It has the same loading, refresh and paging states as the
 * new-user screen, plus showBanner for the banner entries that the presenter fetches ahead of the
 * first page.
 */
package com.yr.homemodule.home.child.recommend;

import com.yr.base.mvp.YRBaseContract;
import com.yr.homemodule.bean.GetRecommendBannerListRespBean;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页-推荐--契约
 */
public interface RecommendContract {
    interface View extends YRBaseContract.BaseView {
        /**
         * Called only with a non-empty list; when the banner reply is empty, the presenter skips
         * this call.
         */
        void showBanner(List<GetRecommendBannerListRespBean.BannerListsBean> bannerItemList);

        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String errorMsg);

        void finishRefresh();

        void showDataEmpty();

        void showList(ArrayList<RecommendUserItem> recommendUserItemList);

        void showByAddMoreList(ArrayList<RecommendUserItem> recommendUserItemList);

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
