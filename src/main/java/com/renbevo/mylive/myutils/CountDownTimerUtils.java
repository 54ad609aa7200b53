package com.renbevo.mylive.myutils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renbevo.mylive.R;

/**
 * Counts down on a "get code" button: while running the button is disabled and shows the seconds
 * left; at the end it is enabled again and offers to resend.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounds up, so a 60 s countdown starts at "60s".
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(mTextView.getContext().getString(R.string.widgets_countdown_tick, seconds));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.widgets_countdown_resend);
        mTextView.setEnabled(true);
    }
}
