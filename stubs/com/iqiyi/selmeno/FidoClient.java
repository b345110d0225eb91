package com.iqiyi.selmeno;

/**
 * Stand-in for the FIDO UAF client, which talks to the device's fingerprint authenticator (not
 * rebuilt). This device has no authenticator: every request answers "" (no supported type, no
 * authentication response), which the callers treat as a failure.
 */
public final class FidoClient {
    private FidoClient() {
    }

    public static void querySupportType(String uafRequest, ResultCallback<String> callback) {
        callback.onResult("");
    }

    public static void authenticate(String fidoJson, boolean needVerify, ResultCallback<String> callback) {
        callback.onResult("");
    }

    public static void startAuthentication(String deviceId, boolean needVerify, ResultCallback<String> callback) {
        callback.onResult("");
    }

    public static void startRegistration(String deviceId, boolean needVerify, ResultCallback<String> callback) {
        callback.onResult("");
    }
}
