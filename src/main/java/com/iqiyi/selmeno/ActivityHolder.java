/*
 * Holds one Activity reference, set through a setter that returns the same holder so calls can
 * chain.
 */
package com.iqiyi.selmeno;

import android.app.Activity;

public class ActivityHolder {
    private Activity activity;

    public ActivityHolder withActivity(Activity a) {
        activity = a;
        return this;
   }

    public Activity getActivity() {
        return activity;
    }
}
