/*
 * Builds a new request chain on each call: the service from HttpReqManager, subscription on the io
 * thread, delivery on the main thread, then RxUtil.handleResponse on the reply. CommSubscriber
 * then passes the data to showData or the error message to handleError. Both toast flags are off,
 * so CommSubscriber stays silent and the view decides what to show.
 */
package com.yr.privatemodule.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.network.HttpReqManager;
import com.yr.privatemodule.api.PrivateModuleService;
import com.yr.privatemodule.bean.MovieInfoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a movie's detail for VideoDetailActivity; a failure goes to the view's handleError,
 * which does its own toast.
 */
public class DetailPresenter extends YRBasePresenter<DetailContract.View> implements DetailContract.Presenter {

    public DetailPresenter(Context context, DetailContract.View view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getVideoDes(int movie_id) {
        // map comes after observeOn, so handleResponse checks the reply on the main thread.
        HttpReqManager.getInstance().getService(PrivateModuleService.class)
                .getVideoDes(movie_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<MovieInfoData>(mView) {
                    @Override
                    public void handleResult(MovieInfoData data) {
                        mView.showData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Only the message reaches the view; the error code is dropped.
                        mView.handleError(msg);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }
}
