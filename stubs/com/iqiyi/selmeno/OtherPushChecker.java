// Stand-in for the OPPO push SDK support check, renamed into the app package (not served):
// there is no OPPO push service on this machine, so it is never supported.
package com.iqiyi.selmeno;

import android.content.Context;

public class OtherPushChecker {
    public static boolean isSupported(Context context) {
        return false;
    }
}
