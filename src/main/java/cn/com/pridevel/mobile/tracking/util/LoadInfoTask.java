/*
 * Loads stored info for the key into TrackingManager's shared static info field. It applies that
 * info only when the load returned non-null, but a null result still overwrites the field.
 */
package cn.com.pridevel.mobile.tracking.util;

import android.content.Context;

class LoadInfoTask implements Runnable {

    private final Context context;

    private final String key;

    LoadInfoTask(final Context context, final String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void run() {
        TrackingManager.info = TrackingManager.loadInfo(context, key);
        if (TrackingManager.info != null) {
            TrackingManager.applyInfo(TrackingManager.info);
        }
    }

}
