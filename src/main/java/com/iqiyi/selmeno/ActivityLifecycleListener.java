/*
 * Forwards Android activity lifecycle callbacks to ActivityEventRouter as byte codes: 1 created, 2
 * started, 3 resumed, 4 paused, 5 stopped and 6 destroyed. Saving instance state is ignored. The
 * router field must be assigned before the listener is registered, since every forwarding callback
 * dereferences it.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/* package */ class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    ActivityEventRouter router;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        router.handleActivityState(activity, (byte) 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        router.handleActivityState(activity, (byte) 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        router.handleActivityState(activity, (byte) 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        router.handleActivityState(activity, (byte) 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        router.handleActivityState(activity, (byte) 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        router.handleActivityState(activity, (byte) 6);
    }
}
