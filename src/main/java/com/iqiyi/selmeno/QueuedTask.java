/*
 * Work item run on TaskQueueThread; after doWork, finish or cancel gives the callback a single
 * result.
 */
package com.iqiyi.selmeno;

public abstract class QueuedTask {

    private Callback2 callback;

    protected int resultCode;
    protected Object result;

    public QueuedTask(Callback2 callback) {
        this.callback = callback;
    }

    public void run() {
        doWork();
    }

    protected abstract void doWork();

    /**
     * finish and cancel share the lock and clear callback, so only the first call reaches it;
     * cancel reports -1 and null.
     */
    public synchronized void finish() {
        if (callback != null) {

            callback.onResult(resultCode, result);
            callback = null;
        }
    }

    public synchronized void cancel() {
        if (callback != null) {

            callback.onResult(-1, null);
            callback = null;
        }
    }

    public interface Callback2 {

        void onResult(int resultCode, Object result);
    }
}
