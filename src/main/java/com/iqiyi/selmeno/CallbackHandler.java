package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a job's result (message 2) and its end (message 3) to the main thread when the job asks
 * for it, else runs them on the calling thread.
 */
public abstract class CallbackHandler implements MessageHandler {
    public static final int MSG_RESULT = 2;
    public static final int MSG_FINISH = 3;

    private final Handler mainHandler;

    public CallbackHandler(boolean useMainThread) {
        mainHandler = useMainThread ? new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg.what, msg.obj);
            }
        } : null;
    }

    @Override
    public void dispatch(int what, Object obj) {
        if (mainHandler != null) {
            mainHandler.obtainMessage(what, obj).sendToTarget();
        } else {
            handle(what, obj);
        }
    }

    private void handle(int what, Object obj) {
        if (what == MSG_RESULT) {
            handleResult(obj);
        } else if (what == MSG_FINISH) {
            handleFinish();
        }
    }

    public abstract void handleResult(Object result);

    public abstract void handleFinish();
}
