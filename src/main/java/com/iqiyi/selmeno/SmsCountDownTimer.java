/*
 * Wraps CountDownTimer so that only the end of the countdown is reported, through an optional
 * listener; ticks are ignored.
 */
package com.iqiyi.selmeno;

import android.os.CountDownTimer;

/**
 * 倒计时辅助类
 */
public class SmsCountDownTimer extends CountDownTimer {

    private OnFinishListener listener;

    /**
     * @param millisInFuture    倒计时总时长
     * @param countDownInterval 时间间隔
     */
    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // With no listener set, the finish is silent. Setting a new listener replaces the previous
        // one.
        if (null != listener) {
            listener.onCountdownFinished();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {

        void onCountdownFinished();
    }
}
