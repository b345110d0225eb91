package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Asks the fingerprint service for a new fingerprint off the calling thread and reports it to the
 * callback.
 */
public class FingerprintTask {

    private final Context context;

    public FingerprintTask(Context context) {
        this.context = context;
    }

    public void execute(final ResultCallback4 callback) {
        FingerPrintManager.getInstance().new RequestDfpThread(context, new FingerPrintListener() {
            @Override
            public void onSuccess(String fingerPrint) {
                callback.onSuccess(fingerPrint);
            }

            @Override
            public void onError(String message) {
                callback.onFailure(message);
            }
        }).start();
    }
}
