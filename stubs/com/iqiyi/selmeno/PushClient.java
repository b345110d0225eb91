// Stand-in for the OPPO push SDK manager, renamed into the app package (not served); push delivery is not rebuilt,
// so register and stop reach no push service and no callback is made.
package com.iqiyi.selmeno;

import android.content.Context;

public class PushClient {
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance() {
        return instance;
    }

    public void register(Context context, String appKey, String appSecret, PushEventHandler callback) {
    }

    public void stop() {
    }
}
