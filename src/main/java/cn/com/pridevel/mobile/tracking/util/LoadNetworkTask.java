/*
 * Fetches info from the network into TrackingManager's shared info field. Unlike LoadInfoTask, it
 * passes the result to applyInfo without a null check.
 */
package cn.com.pridevel.mobile.tracking.util;

import android.content.Context;

class LoadNetworkTask implements Runnable {

    private final Context context;

    LoadNetworkTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TrackingManager.info = TrackingManager.loadInfoFromNetwork(context);
        TrackingManager.applyInfo(TrackingManager.info);
    }

}
