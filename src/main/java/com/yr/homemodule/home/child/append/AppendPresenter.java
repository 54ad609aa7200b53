/*
 * Loads one tab's RecommendUserItem rows, page by page, through HomeModuleApi.getMoreUserList for
 * a given pid, and tells the view which state to show. Each response is unwrapped by
 * RxUtil.handleResponse before it reaches the subscriber. init drives the full-screen loading,
 * empty and failed states, refreshData reloads page 1 behind pull-to-refresh, and getMoreData
 * appends the next page. mCurrentPageIndex is shared by all three: init and refreshData reset it,
 * and getMoreData moves it forward and steps it back when the request fails.
 */
package com.yr.homemodule.home.child.append;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.homemodule.api.HomeModuleApi;
import com.yr.homemodule.bean.GetRecommendUserListRespBean;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the user list of one tab, filtered by its pid. Pages are counted from 1, and
 * init, refreshData and getMoreData each store their own request in mDisposable.
 */
public class AppendPresenter extends YRBasePresenter<AppendContract.View> implements AppendContract.Presenter {

    /**
     * Handle of the most recent request, so that onDestroy can cancel it and no callback reaches a
     * torn-down view.
     */
    private Disposable mDisposable;
    //当前翻页页数
    private long mCurrentPageIndex;

    /**
     * 创建Presenter
     *
     * @param context 上下文信息
     * @param view    View层
     */
    public AppendPresenter(@NonNull Context context, @NonNull AppendContract.View view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if no request was ever started.
        if (mDisposable != null) { mDisposable.dispose(); }
    }

    /**
     * 获取用户类表
     *
     * @param pid 标签页的列表 id
     */
    @Override
    public void init(String pid) {
        // Cancels any earlier request first, so a late reply from it can't land after the page
        // counter is reset.
        if (mDisposable != null) { mDisposable.dispose(); }
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();

        // The counter is read at call time, so this request always asks for page 1.
        mDisposable = HomeModuleApi.getMoreUserList(mCurrentPageIndex,pid)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean resultData) {
                        // The loading view is hidden only when rows arrive; it shows the empty state
                        // otherwise, and on failure the failed state through showInitFailedView.
                        List<RecommendUserItem> conList = resultData.getLists();
                        if (conList == null || conList.isEmpty()) {
                            //显示空数据界面
                            mView.showDataEmpty();
                        } else {
                            mView.hideInitLoadingView();
                            // The cast needs getLists to hold an ArrayList, because the view
                            // contract takes that concrete type.
                            mView.showList((ArrayList<RecommendUserItem>) conList);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // With both toast hooks answering false, the error reaches the user only
                        // through showInitFailedView in handleException.
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        //显示初始化错误信息
                        mView.showInitFailedView(msg);
                    }
                });
    }

    /**
     * 下拉刷新
     *
     * @param pid 标签页的列表 id
     */
    @Override
    public void refreshData(String pid) {
        // Drops a pending request so its reply can't overwrite the fresh first page.
        if (mDisposable != null) { mDisposable.dispose(); }
        this.mCurrentPageIndex = 1;
        mDisposable = HomeModuleApi.getMoreUserList(mCurrentPageIndex,pid)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean resultData) {
                        // Ends the pull-to-refresh indicator before either branch, so it stops for
                        // empty and non-empty results alike.
                        mView.finishRefresh();

                        List<RecommendUserItem> conList = resultData.getLists();
                        if (conList == null || conList.isEmpty()) {
                            //显示空数据界面
                            mView.showList(new ArrayList<RecommendUserItem>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                        } else {
                            // Hides the loading view, which an earlier empty or failed state may
                            // have left visible.
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<RecommendUserItem>) conList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure only the indicator stops, and the rows already on screen
                        // stay.
                        mView.finishRefresh();
                    }
                });
    }

    /**
     * 加载更多数据
     *
     * @param pid 标签页的列表 id
     */
    @Override
    public void getMoreData(String pid) {
        // Moves forward before the request. After init loaded page 1, the first load-more asks for
        // page 2.
        this.mCurrentPageIndex++;
        mDisposable = HomeModuleApi.getMoreUserList(mCurrentPageIndex,pid)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean resultData) {
                        mView.finishRefresh();

                        List<RecommendUserItem> conList = resultData.getLists();
                        if (conList == null || conList.isEmpty()) {
                            //显示加载完成
                            mView.showLoadMoreEnd();
                        } else {
                            // Marks this load-more round as done before the rows are appended.
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<RecommendUserItem>) conList);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.showLoadMoreFailed();
                        // Undoes the advance so a retry asks for the same page. A failed page 3
                        // leaves the counter at 2, and the next attempt requests 3 again.
                        mCurrentPageIndex--;
                    }
                });
    }

}
