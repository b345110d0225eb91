// Stand-in for the Xiaomi push SDK client (not served); push delivery is not rebuilt. Registration is a no-op.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
