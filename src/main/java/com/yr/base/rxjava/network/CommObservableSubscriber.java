/*
 * Adapts an RxJava Observable request to the app's error handling. Each item goes to handleResult,
 * and onError passes the failure and the stored view to ErrorHandler, which ends by calling
 * handleException with a code and message. Both toast switches default to on.
 */
package com.yr.base.rxjava.network;

import com.yr.base.mvp.YRBaseContract;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of an Observable request: hands the reply to handleResult, a failure to handleException.
 */
public abstract class CommObservableSubscriber<T> extends DisposableObserver<T> implements ErrorHandler.Target {
    /**
     * May be null; ErrorHandler then skips hiding and toasting but still calls handleException.
     */
    private final YRBaseContract.BaseView mView;

    public CommObservableSubscriber(YRBaseContract.BaseView view) {
        mView = view;
    }

    public abstract void handleResult(T t);

    @Override
    public void handleException(Throwable e, String code, String msg) {
    }

    @Override
    public boolean isToastBusinessError() {
        return true;
    }

    @Override
    public boolean isToastCommError() {
        return true;
    }

    @Override
    public void onNext(T t) {
        handleResult(t);
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.onError(mView, this, e);
    }

    @Override
    public void onComplete() {
    }
}
