/*
 * AsyncTask producing a LottieComposition; the Task2 execute() cancels it with interruption rather
 * than running it.
 */
package com.iqiyi.selmeno;

import android.os.AsyncTask;

import com.airbnb.lottie.LottieComposition;

public abstract class CancellableTask<Params> extends AsyncTask<Params, Void, LottieComposition> implements Task2 {

    @Override
    public void execute() {
        cancel(true);
    }
}
