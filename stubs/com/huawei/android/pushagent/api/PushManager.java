// Stand-in for the Huawei push agent manager (not served); push delivery is not rebuilt, so no token is requested.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
