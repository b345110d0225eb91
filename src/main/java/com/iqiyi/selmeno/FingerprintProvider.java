/*
 * Creates a FingerprintClient from a context and asks FingerprintHelper for a fingerprint, passing
 * the outcome on to an optional callback. init is initWithCallback with no callback.
 * getFingerprint reads the static client, so it returns null until initWithCallback has run with a
 * non-null context.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class FingerprintProvider {
    static FingerprintClient client;

    public static void init(Context context) {
        initWithCallback(context, null);
    }

    public static void initWithCallback(Context context, final ResultCallback4 callback) {
        try {
            // A null context returns at once and never calls the callback, neither onSuccess nor
            // onFailure.
            if (context == null) {
                DynamicLog.debug("FingerPringProvider", "Error context is null");
                return;
            }

            // The client is assigned before the helper request, so getFingerprint can use it even
            // if that request fails or throws.
            client = new FingerprintClient(context);

            FingerprintHelper.getInstance().getFingerprint(context, new ResultCallback4() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                // An exception from building the client or starting the request reaches the
                // callback as a failure with an empty message.
                callback.onFailure("");
            }
        }
    }

    public static String getFingerprint() {
        if (client != null) {
            return client.getFingerprint();
        } else return null;
    }

}
