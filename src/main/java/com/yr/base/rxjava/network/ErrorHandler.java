/*
 * Turns any request failure into a code and a message for both subscriber bases. An ApiException
 * keeps its own code, as text, and its own message; any other Throwable becomes code -1 with the
 * fixed network-error message. The view's loading is hidden first, the toast follows if the target
 * allows it, and handleException is always called last.
 */
package com.yr.base.rxjava.network;

import com.yr.base.mvp.YRBaseContract;
import com.yr.network.exception.ApiException;

/**
 * What CommSubscriber and CommObservableSubscriber share: a failure becomes (code, message); a
 * server's own error is toasted when isToastBusinessError, any other one when isToastCommError.
 */
class ErrorHandler {
    static final String COMM_ERROR_CODE = "-1";
    static final String COMM_ERROR_MSG = "网络异常，请稍后再试";

    interface Target {
        void handleException(Throwable e, String code, String msg);

        boolean isToastBusinessError();

        boolean isToastCommError();
    }

    static void onError(YRBaseContract.BaseView view, Target target, Throwable e) {
        // A null view skips only the hiding and the toast; the target is still told.
        if (view != null) {
            view.hideLoadingView();
        }
        if (e instanceof ApiException) {
            String msg = e.getMessage();
            if (view != null && target.isToastBusinessError()) {
                view.toastMessage(msg);
            }
            target.handleException(e, String.valueOf(((ApiException) e).getCode()), msg);
        } else {
            if (view != null && target.isToastCommError()) {
                view.toastMessage(COMM_ERROR_MSG);
            }
            target.handleException(e, COMM_ERROR_CODE, COMM_ERROR_MSG);
        }
    }
}
