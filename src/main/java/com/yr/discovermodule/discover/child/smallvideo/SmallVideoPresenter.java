/*
 * Sends the player screen's network requests: fetching a video page, following and unfollowing a
 * user, and paying for a video. Each method builds a request through DiscoverModuleApi, unwraps it
 * with RxUtil.handleResponse and subscribes with a CommSubscriber tied to the view. Every
 * subscription is stored in the single mDisposable, so only the latest one remains referenced.
 */
package com.yr.discovermodule.discover.child.smallvideo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetRecommendVideoRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.disposables.Disposable;

public class SmallVideoPresenter extends YRBasePresenter<SmallVideoListContract.View> implements SmallVideoListContract.Presenter {

    /**
     * Reassigned by each request method.
     */
    private Disposable mDisposable;

    public SmallVideoPresenter(@NonNull Context context, @NonNull SmallVideoListContract.View view) {
        super(context, view);
    }

    @Override

    public void init(int page_num) {
        mDisposable = DiscoverModuleApi.getVideoList(page_num).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetRecommendVideoRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendVideoRespBean result) {


                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                    }
                });
    }


    @Override
    public void Follow(int to_user_id) {
        // The numeric id is sent to the API as a decimal string.
        mDisposable = DiscoverModuleApi.Follow(String.valueOf(to_user_id)).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean result) {
                        // Reports success by passing to_user_id and true to updataFollow; neither
                        // toast method is overridden here, so CommSubscriber's own settings apply.
                        mView.updataFollow(to_user_id, true);

                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }
                });

    }

    @Override
    public void CancelFollow(int to_user_id) {
        // Same request shape as Follow, against the unfollow call.
        mDisposable = DiscoverModuleApi.CancelFollow(String.valueOf(to_user_id)).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean result) {
                        // Mirrors Follow, passing false as the new follow state.
                        mView.updataFollow(to_user_id, false);

                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }
                });
    }

    @Override
    public void paySmallVideo(String value) {
        // The value string goes to the API unchanged; the result is not passed on to the view.
        mDisposable = DiscoverModuleApi.paySmallVideo(value).map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean result) {

                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }
                });
    }


}
