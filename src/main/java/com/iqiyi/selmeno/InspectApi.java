package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * Requests of the QR-code device authorization, made with the logged-in user's cookie: the scanning
 * phone reads the waiting device's details by the scanned token, confirms the login for it, and
 * checks whether the token has logged in.
 */
public final class InspectApi {
    private InspectApi() {
    }

    /** Success carries the parsed AccountInfoParser.AuthorizationResult, or null. */
    public static void requestDeviceInfo(String token, ResponseCallback callback) {
        HttpRequest<AccountInfoParser.AuthorizationResult> request = PassportManager2.getLoginModule()
                .qrTokenLogin(token, LoginUserUtils.getAuthCookie(), "1.0", PassportManager2.getSettings().getEnvInfo());
        request.setParser(new AccountInfoParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    public static void bindDevice(String token, String toDeviceId, ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .confirmTokenLogin(token, LoginUserUtils.getAuthCookie(), toDeviceId);
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    public static void updateDeviceInfo(String token, ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().isTokenLogin(token);
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }
}
