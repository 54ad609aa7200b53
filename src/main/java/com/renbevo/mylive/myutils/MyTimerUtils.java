/*
 * Sends a delayed call-off request. Each onTimeToCallOff call cancels any pending countdown held
 * in the shared static mTimer and starts a new 5-second one. Only the most recent call therefore
 * reaches GentryModuleApi.toCallOff when its countdown finishes. The request's result or error is
 * only logged.
 */
package com.renbevo.mylive.myutils;

import android.os.CountDownTimer;

import com.renbevo.mylive.notify.gentry.api.GentryModuleApi;
import com.yr.tool.YRLogger;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.functions.Consumer;

public class MyTimerUtils {

    /**
     * Shared by all calls; holds the latest countdown so that a new call can cancel the previous
     * one before it fires.
     */
    static CountDownTimer mTimer;

    public static void onTimeToCallOff(final int type, final String fromAccid, final String toAccid) {
        if(mTimer!=null)mTimer.cancel();
        // 5000 ms in total with 1000 ms ticks; onTick only logs the remaining time, and the
        // request goes out from onFinish alone. CountDownTimer posts through a Handler, so this
        // must be called on a thread that has a Looper.
        mTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                YRLogger.d( " millisUntilFinished=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The second Consumer takes any error, so a failed request is logged and is not
                // rethrown.
                GentryModuleApi.toCallOff(type, fromAccid, toAccid)
                        .subscribe(new Consumer<BaseRespBean>() {
                            @Override
                            public void accept(BaseRespBean baseRespBean) throws Exception {
                                YRLogger.d( " baseRespBean=" + baseRespBean.getSuccessMsg());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                YRLogger.d( " toCallOff failed, throwable=" + throwable);
                            }
                        });
                mTimer.cancel();
            }
        };
        mTimer.start();
    }
}
