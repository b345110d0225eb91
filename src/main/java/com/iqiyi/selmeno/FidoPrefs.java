package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * The fingerprint (FIDO) login flags of the passport, kept in the passport's preference file
 * through the host (PassportManager2.getNetwork()).
 */
public final class FidoPrefs {
    private static final String STORAGE = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String KEY_FIDO_ENABLED = "KEY_FIDO_ENABLED";
    private static final String KEY_FINGER_LOGIN = "KEY_FINGER_LOGIN_SUCCESS";
    private static final String KEY_FINGER_AVAILABLE = "KEY_FINGER_AVAILABLE";
    private static final String KEY_FINGER_USER_SAVED = "KEY_FINGER_USER_SAVED";
    private static final String KEY_FINGER_DIALOG_SHOWN = "KEY_FINGER_DIALOG_SHOWN";

    private FidoPrefs() {
    }

    /** Whether the user turned fingerprint login on. */
    public static boolean isFingerprintEnabled() {
        return PassportManager2.getNetwork().getBoolean(KEY_FIDO_ENABLED, false, STORAGE);
    }

    public static void setFidoEnabled(boolean enabled) {
        PassportManager2.getNetwork().putBoolean(KEY_FIDO_ENABLED, enabled, STORAGE);
    }

    /** Whether the current login was made with the fingerprint. */
    public static boolean isFingerprintLogin() {
        return PassportManager2.getNetwork().getBoolean(KEY_FINGER_LOGIN, false, STORAGE);
    }

    public static void setFingerSuccess(boolean success) {
        PassportManager2.getNetwork().putBoolean(KEY_FINGER_LOGIN, success, STORAGE);
    }

    /** The server's answer whether the account may use fingerprint login. */
    public static void setFingerAvailable(boolean available) {
        PassportManager2.getNetwork().putBoolean(KEY_FINGER_AVAILABLE, available, STORAGE);
    }

    /** Set when a fingerprint user's id and phone were kept through a logout. */
    public static void setFingerprintUserSaved(boolean saved) {
        PassportManager2.getNetwork().putBoolean(KEY_FINGER_USER_SAVED, saved, STORAGE);
    }

    public static void clearAll() {
        PassportHost host = PassportManager2.getNetwork();
        host.remove(KEY_FIDO_ENABLED, STORAGE);
        host.remove(KEY_FINGER_LOGIN, STORAGE);
        host.remove(KEY_FINGER_AVAILABLE, STORAGE);
        host.remove(KEY_FINGER_USER_SAVED, STORAGE);
    }

    /** Whether the account may use fingerprint login, as the server last answered. */
    public static boolean isCurrentFingerUsable() {
        return PassportManager2.getNetwork().getBoolean(KEY_FINGER_AVAILABLE, false, STORAGE);
    }

    /** Whether the device has a fingerprint type the server supports (FIDO or keystore). */
    public static boolean isDeviceSupported() {
        return LoginFlags.isFidoLogin() || LoginFlags.isKeystoreLogin();
    }

    /** Set once the fingerprint login prompt was offered, so it is offered only once. */
    public static boolean hasShownFingerLoginDialog() {
        return PassportManager2.getNetwork().getBoolean(KEY_FINGER_DIALOG_SHOWN, false, STORAGE);
    }

    public static void setFingerDialogShown(boolean shown) {
        PassportManager2.getNetwork().putBoolean(KEY_FINGER_DIALOG_SHOWN, shown, STORAGE);
    }

    /**
     * Turns fingerprint login off on the server for the logged-in user (type 1 when a verify is
     * needed, else 2). An answer other than "A00000" is an error; no answer is a failure.
     */
    public static void logoutFinger(final UserInfoCallback2 callback) {
        int type = LoginSessionStore.getInstance().isNeedVerify() ? 1 : 2;
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().unsetUaf(LoginUserUtils.getAuthCookie(), type);
        request.setListener(new InspectApi.VerifyResultHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }
}
