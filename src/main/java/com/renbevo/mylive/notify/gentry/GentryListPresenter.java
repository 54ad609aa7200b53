/*
 * Fetches pages of gentry data through GentryModuleApi and drives GentryListContract.View. The
 * three requests share mCurrentPageIndex: init and refreshData reset it to 1, and getMoreData
 * advances it and steps it back when the request fails. Each response is mapped through
 * RxUtil.handleResponse and handled by a CommSubscriber. Its handleResult chooses between the
 * list, the empty state and the load-more end, and its handleException picks the failure display
 * for that request.
 */
package com.renbevo.mylive.notify.gentry;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renbevo.mylive.notify.gentry.api.GentryModuleApi;
import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GentryListPresenter extends YRBasePresenter<GentryListContract.View>
        implements GentryListContract.Presenter{
    /**
     * One-based number of the last page requested; it is 1 after init or refreshData.
     */
    private long mCurrentPageIndex;
    //访问接口
    private Disposable mDisposable;
    private Context context;

    public GentryListPresenter(@NonNull Context context, @NonNull GentryListContract.View mView) {
        super(context , mView );
        this.context = context;
    }


    @Override
    public void init() {
        mCurrentPageIndex = 1L;

        //设置初始加载状态
        mView.showInitLoadingView();

        //访问接口请求
        mDisposable =
                GentryModuleApi.getGentryList(mCurrentPageIndex)
                        .map( RxUtil.handleResponse() )
                        .subscribeWith(new CommSubscriber<GetGentryListRespBean>( mView) {

                            @Override
                            public void handleResult(GetGentryListRespBean result) {

                                //设置初始加载状态
                                mView.hideInitLoadingView();

                                List<GetGentryListRespBean.GentryData> gentryList = result.getLists();


                                // A null list is handled like an empty one: the loading view is
                                // shown again, with the empty state instead of the list.
                                if( gentryList != null && !gentryList.isEmpty() ){
                                    mView.showList( (ArrayList<GetGentryListRespBean.GentryData>) result.getLists() );
                                }else{
                                    mView.showInitLoadingView();
                                    mView.showDataEmpty();
                                }
                            }

                            @Override
                            public void handleException(Throwable t, String code, String msg) {
                                // On failure the loading view stays up and shows msg, with a retry
                                // that calls init again.
                                mView.showInitFailedView( msg );

                            }
                        });
    }

    @Override
    public void refreshData() {
        // Unlike init, refresh shows no loading animation and reports only through the
        // pull-to-refresh indicator and the list.
        mCurrentPageIndex = 1L;
        //访问接口请求
        mDisposable =
                GentryModuleApi.getGentryList(mCurrentPageIndex)
                        .map( RxUtil.handleResponse() )
                        .subscribeWith(new CommSubscriber<GetGentryListRespBean>( mView) {

                            @Override
                            public void handleResult(GetGentryListRespBean result) {

                                // Stops the refresh indicator first, so it ends whichever branch
                                // follows.
                                mView.finishRefresh();

                                List<GetGentryListRespBean.GentryData> gentryList = result.getLists();


                                if( gentryList != null && !gentryList.isEmpty() ){
                                    mView.hideInitLoadingView();
                                    mView.showList( (ArrayList<GetGentryListRespBean.GentryData>) result.getLists() );
                                }else{
                                    // Clears the adapter before showing the empty state, so rows
                                    // from an earlier load do not stay on screen behind it.
                                    mView.showList( new ArrayList<GetGentryListRespBean.GentryData>() );
                                    mView.showInitLoadingView();
                                    mView.showDataEmpty();
                                }
                            }

                            @Override
                            public void handleException(Throwable t, String code, String msg) {
                                // A failed refresh only stops the indicator; the rows already
                                // shown are left as they are.
                                mView.finishRefresh();

                            }
                        });
    }

    @Override
    public void getMoreData() {
        // Advances before the request, so after page 1 has loaded this asks for page 2.
        mCurrentPageIndex ++;
         //访问接口请求
        mDisposable =
                GentryModuleApi.getGentryList(mCurrentPageIndex)
                        .map( RxUtil.handleResponse() )
                        .subscribeWith(new CommSubscriber<GetGentryListRespBean>( mView) {

                            @Override
                            public void handleResult(GetGentryListRespBean result) {

                                mView.finishRefresh();

                                List<GetGentryListRespBean.GentryData> gentryList = result.getLists();


                                // A non-empty page ends the footer's loading state and appends the
                                // rows; an empty page marks that no further pages exist.
                                if( gentryList != null && !gentryList.isEmpty() ){
                                    mView.showLoadMoreComplete();
                                    mView.showByAddMoreList( (ArrayList<GetGentryListRespBean.GentryData>) result.getLists() );
                                }else{
                                    mView.showLoadMoreEnd();
                                }
                            }

                            @Override
                            public void handleException(Throwable t, String code, String msg) {
                                mView.showLoadMoreFailed();
                                // Undoes the increment so the next load-more asks for the same
                                // page: a failed request for page 2 returns the index to 1, and
                                // the retry asks for 2 again.
                                mCurrentPageIndex --;
                            }
                        });
    }

}
