// Stand-in for the Vivo push SDK client, renamed into the app package (not served); push delivery is not rebuilt.
// register and unregister answer the listener at once with code 0; there is no Vivo push service here.
package com.iqiyi.selmeno;

import android.content.Context;

public class VivoPushClient {
    private static VivoPushClient instance;

    public static synchronized VivoPushClient get(Context context) {
        if (instance == null) {
            instance = new VivoPushClient();
        }
        return instance;
    }

    public void init() {
    }

    public void register(PushStateListener listener) {
        listener.onResult(0);
    }

    public void unregister(PushStateListener listener) {
        listener.onResult(0);
    }
}
