/*
 * Tracker for any view. Its track only runs the base no-op and returns, so it sends nothing
 * itself.
 */
package com.iqiyi.selmeno;

import android.view.View;

public class GenericViewTracker extends BaseViewTracker<View> {
    public GenericViewTracker(ViewTrackerManager manager) {
        super(manager);
    }

    @Override
    public void track(View view, ViewTrackerManager.RootViewRecord con) {
        super.track(view, con);
        if (view == null) {
            return;
        }
    }
}
