/*
 * Runs a countdown on a TextView. startCountdown makes the view unclickable and starts the timer,
 * each tick shows the whole seconds left, and finishing shows retry text and restores clicking.
 */
package com.telnolia.carsharing.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCountdown extends CountDownTimer {

    private TextView textView;

    public SmsCountdown(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59,999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
    }

    public void startCountdown() {
        textView.setClickable(false);
        start();
    }
}
