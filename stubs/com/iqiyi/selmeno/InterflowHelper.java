// Stand-in for the passport SDK's interflow: signing in through the maker's main app, which is
// not rebuilt and can't be had here. Interflow is never available: user info and tokens are never
// handed over, the main app's transfer page can't be started, and no token is sent back to a
// caller.
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

public class InterflowHelper {

    /** Whether this app is the main app itself, the one that offers interflow. */
    public static boolean isOwnPackage(Context context) {
        return AppPackages.mainPackage.equals(context.getPackageName());
    }

    public static boolean isInterflowAvailable(Context context) {
        return false;
    }

    public static void getIqiyiUserInfo(UserInfoCallback callback) {
        callback.onFailure();
    }

    public static void getInterflowToken(TokenCallback callback) {
        callback.onFailure();
    }

    public static void startInterflowTransfer(Activity activity, long loginKey) {
        throw new ActivityNotFoundException("interflow app not available");
    }

    public static void startGameTransfer(Activity activity, long loginKey, String extra) {
        throw new ActivityNotFoundException("interflow app not available");
    }

    public static void sendInterflowToken(Activity activity, String token) {
    }

    public static void silentLogin() {
    }
}
