// Stand-in for the passport server's interflow calls (log in with the main app's token, check a
// game caller's sign, fetch the authorized callers), not rebuilt: logins fail, the list stays as
// stored.
package com.iqiyi.selmeno;

public class InterflowApi {

    public static void requestUserInfo(String token, UserInfoCallback2 callback) {
        callback.onLoginFailure();
    }

    public static void verifyGameSign(String callingPackage, String authorization, UserInfoCallback2 callback) {
        callback.onLoginFailure();
    }

    public static void requestAuthlist() {
    }

    /** The one-time key the authorizing app hands to its caller; not issued without the server. */
    public static void requestOptKey(OptKeyCallback callback) {
        callback.onFail();
    }
}
