package com.renbevo.mylive.myutils;

import android.os.CountDownTimer;

/**
 * A count-down whose ticks and end the caller handles (ChooseOneFragment shows the time left and
 * cancels the order at the end).
 */
public abstract class CustomCountDownTimer extends CountDownTimer {

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
