package com.iqiyi.selmeno;

import android.os.AsyncTask;

public abstract class CancellableTask<Params> extends AsyncTask<Params, Void, AnimationComposition> implements Task2 {

    /**
     * Task2's execute cancels this AsyncTask, interrupting it if it is running.
     */
    @Override
    public void execute() {
        cancel(true);
    }
}
