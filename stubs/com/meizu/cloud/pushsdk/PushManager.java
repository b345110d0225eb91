// Stand-in for the Meizu (Flyme) push SDK manager (not served); push delivery is not rebuilt, registration is a no-op.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
