/*
 * Pages through the UserItem lists returned by HomeModuleApi.getFocusUserList and turns each
 * result into FocusContract.View calls. init controls the full-screen loading, empty and failed
 * states, refreshData reloads page 1 behind pull-to-refresh, and getMoreData appends the next
 * page. mCurrentPageIndex is shared: init and refreshData set it to 1, and getMoreData advances it
 * before each request and steps it back on failure. Each response passes through
 * RxUtil.handleResponse, and onDestroy disposes the request held in mDisposable.
 */
package com.yr.homemodule.home.child.focus;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.homemodule.api.HomeModuleApi;
import com.yr.homemodule.bean.GetFocusListRespBean;
import com.yr.homemodule.home.child.UserItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FocusPresenter extends YRBasePresenter<FocusContract.View> implements FocusContract.Presenter {

    /**
     * Latest request handle. refreshData and onDestroy dispose it, and init and getMoreData
     * replace it.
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
    public FocusPresenter(@NonNull Context context, @NonNull FocusContract.View view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) { mDisposable.dispose(); }
    }

    @Override
    public void init() {
        // The first page is numbered 1.
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();

        mDisposable = HomeModuleApi.getFocusUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetFocusListRespBean>(mView) {
                    @Override
                    public void handleResult(GetFocusListRespBean resultData) {
                        // The loading view is hidden only when rows arrive; it shows the empty state
                        // otherwise, and on failure the failed state through showInitFailedView.
                        List<UserItem> conList = resultData.getUser_lists();
                        if (conList == null || conList.isEmpty()) {
                            //显示空数据界面
                            mView.showDataEmpty();
                        } else {
                            mView.hideInitLoadingView();
                            // The cast needs the bean's list to be an ArrayList, the type the view
                            // contract takes.
                            mView.showList((ArrayList<UserItem>)conList);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // Both toast hooks answer false, so errors show only through the view
                        // methods in handleException.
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

    @Override
    public void refreshData() {
        // Drops an unfinished earlier request so its reply can't overwrite the fresh first page.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        this.mCurrentPageIndex = 1;
        mDisposable = HomeModuleApi.getFocusUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetFocusListRespBean>(mView) {
                    @Override
                    public void handleResult(GetFocusListRespBean resultData) {
                        // Stops the pull-to-refresh indicator for both branches.
                        mView.finishRefresh();

                        List<UserItem> conList = resultData.getUser_lists();
                        if (conList == null || conList.isEmpty()) {
                            //显示空数据界面
                            mView.showList(new ArrayList<UserItem>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                        } else {
                            // Hides the loading view, which an earlier empty or failed state may
                            // have left up.
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<UserItem>)conList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure only the indicator stops, and the old rows stay.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        // Advances before the request, so after page 1 the first load-more asks for page 2.
        this.mCurrentPageIndex++;
        mDisposable = HomeModuleApi.getFocusUserList(mCurrentPageIndex)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetFocusListRespBean>(mView) {
                    @Override
                    public void handleResult(GetFocusListRespBean resultData) {
                        // Called here too, so the refresh indicator also stops when a page is
                        // appended.
                        mView.finishRefresh();

                        List<UserItem> conList = resultData.getUser_lists();
                        // A null or empty page ends paging, and the adapter stops triggering
                        // load-more.
                        if (conList == null || conList.isEmpty()) {
                            //显示加载完成
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<UserItem>)conList);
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
                        // Steps back so a retry fetches the same page. A failed page 4 leaves the
                        // counter at 3, and the next try asks for 4 again.
                        mCurrentPageIndex--;
                    }
                });
    }
}
