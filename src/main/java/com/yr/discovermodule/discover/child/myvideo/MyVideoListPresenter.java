/*
 * Drives the my-videos list by fetching pages from DiscoverModuleApi, unwrapping each response
 * with RxUtil.handleResponse and turning the results into View calls. mCurrentPageIndex is shared
 * by the three loaders: init and refreshData reset it to 1, while getMoreData increments it before
 * requesting and rolls it back on failure. deleteVideo asks the server to remove one video and, on
 * success, shows the server's message and returns the caller's token through deletePostion. Each
 * request assigns its subscription to mDisposable, replacing the previous one.
 */
package com.yr.discovermodule.discover.child.myvideo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyVideoListPresenter extends YRBasePresenter<MyVideoListContract.View>
        implements MyVideoListContract.Presenter {

    private Disposable mDisposable;
    /**
     * One-based number of the last page requested. Example: after init (1) and two successful
     * load-mores it is 3; a failed third load-more raises it to 4 and then drops it back to 3.
     */
    private long mCurrentPageIndex;

    public MyVideoListPresenter(@NonNull Context context, @NonNull MyVideoListContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        mDisposable = DiscoverModuleApi.getMysmallvideoList(mCurrentPageIndex)
                .map(RxUtil.<GetMyVideoVideoRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetMyVideoVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetMyVideoVideoRespBean getMyVideoVideoRespBean) {
                        List<GetMyVideoVideoRespBean.MyVideoData> list = getMyVideoVideoRespBean.getLists();
                        if (list == null || list.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.hideInitLoadingView();
                            // Requires getLists to return an ArrayList at runtime; any other List
                            // type would throw ClassCastException on this cast.
                            mView.showList((ArrayList<GetMyVideoVideoRespBean.MyVideoData>) list);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code,
                                                String displayMessage) {
                        mView.showInitFailedView(displayMessage);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        mCurrentPageIndex = 1;
        mDisposable = DiscoverModuleApi.getMysmallvideoList(mCurrentPageIndex)
                .map(RxUtil.<GetMyVideoVideoRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetMyVideoVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetMyVideoVideoRespBean getMyVideoVideoRespBean) {
                        mView.finishRefresh();
                        List<GetMyVideoVideoRespBean.MyVideoData> list = getMyVideoVideoRespBean.getLists();
                        if (list == null || list.isEmpty()) {
                            mView.showList(new ArrayList<GetMyVideoVideoRespBean.MyVideoData>());
                            mView.showInitLoadingView();
                            mView.showDataEmpty();
                        } else {
                            mView.hideInitLoadingView();
                            mView.showList((ArrayList<GetMyVideoVideoRespBean.MyVideoData>) list);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code,
                                                String displayMessage) {
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        mCurrentPageIndex++;
        mDisposable = DiscoverModuleApi.getMysmallvideoList(mCurrentPageIndex)
                .map(RxUtil.<GetMyVideoVideoRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<GetMyVideoVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetMyVideoVideoRespBean getMyVideoVideoRespBean) {
                        mView.finishRefresh();
                        List<GetMyVideoVideoRespBean.MyVideoData> list = getMyVideoVideoRespBean.getLists();
                        if (list == null || list.isEmpty()) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<GetMyVideoVideoRespBean.MyVideoData>) list);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code,
                                                String displayMessage) {
                        mView.showLoadMoreFailed();
                        mCurrentPageIndex--;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void deleteVideo(int video_id,final int posttion) {
        mDisposable = DiscoverModuleApi.DelMyVideo(String.valueOf(video_id))
                .map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean baseRespBean) {
                        String successMsg = baseRespBean.getSuccessMsg();
                        YRToastUtil.showMessage(mContext,successMsg);
                        mView.deletePostion(posttion);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code,
                                                String displayMessage) {
                    }
                });
    }

}
