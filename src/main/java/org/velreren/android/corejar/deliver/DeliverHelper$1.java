/*
 * Carries the arguments of one URL build so that DeliverHelper.constructGetUrlNew can run the
 * field-reading and public-parameter steps on MessageDelivery's single-thread pool; run hands them
 * to constructGetUrlAsync, which delivers the result through the callback.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;

import com.iqiyi.selmeno.ExceptionUtils;

import java.util.HashMap;

final class DeliverHelper$1 implements Runnable {
    final Context context;
    final Object object;
    final String name;
    final boolean isEncode;
    final String requestUrl;
    final HashMap paramMap;
    final DeliverHelper$ConstructUrlCallback callback;

    DeliverHelper$1(Context context, Object object, String name, boolean isEncode, String requestUrl, HashMap paramMap, DeliverHelper$ConstructUrlCallback callback) {
        this.context = context;
        this.object = object;
        this.name = name;
        this.isEncode = isEncode;
        this.requestUrl = requestUrl;
        this.paramMap = paramMap;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            DeliverHelper.constructGetUrlAsync(this.context, this.object, this.name, this.isEncode, this.requestUrl, this.paramMap, this.callback);
        } catch (Exception e) {
            // Any exception ends this build here, so the callback is not invoked for this request.
            ExceptionUtils.printStackTrace(e);
        }
    }
}
