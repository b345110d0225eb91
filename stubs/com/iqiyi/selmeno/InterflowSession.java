// Stand-in for the interflow call state the maker's other apps start a login with (their side is not
// rebuilt): no intent is recognised as such a call, so no caller package is known.
package com.iqiyi.selmeno;

import android.content.Intent;

public class InterflowSession {
    private static final InterflowSession INSTANCE = new InterflowSession();

    /** The calling app's package of the current interflow call. */
    public String packageName;

    public static InterflowSession getInstance() {
        return INSTANCE;
    }

    public boolean parseIntent(Intent intent) {
        packageName = null;
        return false;
    }
}
