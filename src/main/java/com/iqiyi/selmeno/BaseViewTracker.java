/*
 * Base for the per-view trackers that ViewTrackerManager drives. track is a no-op by default.
 * searchAndSendBlock hands the views under a root to the manager's sendShowPingback and logs how
 * long that took.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.view.View;

public abstract class BaseViewTracker<V extends View> {
    protected final String tag;
    ViewTrackerManager manager;
    public BaseViewTracker(ViewTrackerManager manager){
        this.tag = getClass().getSimpleName();
        this.manager = manager;
    }

    public void track(V view, ViewTrackerManager.RootViewRecord con) {}

    protected void searchAndSendBlock(View root) {
        long start = SystemClock.elapsedRealtime();
        // The predicate calls sendShowPingback for every view it receives and returns false.
        // elapsedRealtime keeps the logged duration monotonic.
        ViewUtils3.traverse(root, new Predicate<View>() {
            @Override
            public boolean test(View view) {
                manager.sendShowPingback(view);
                return false;
            }
        });

        PingbackLog.debug(tag, "seachThenSendBlock [" + (SystemClock.elapsedRealtime() - start) + "ms]");
    }
}
