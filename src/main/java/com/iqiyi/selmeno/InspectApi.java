package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONObject;

/**
 * Requests of the QR-code device authorization, made with the logged-in user's cookie: the scanning
 * phone reads the waiting device's details by the scanned token, confirms the login for it, and
 * checks whether the token has logged in. The QR login page asks for its token here and polls it
 * for the auth cookie; the account pages read the user's bindings and upload contacts.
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

    /** Success carries the logged-in user's UserBindInfo. */
    public static void getUserBindInfo(ResponseCallback<UserBindInfo> callback) {
        HttpRequest<UserBindInfo> request = PassportManager2.getLoginModule().getBindType(LoginUserUtils.getAuthCookie());
        request.setParser(new UserBindInfoParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Uploads the contacts; success carries the response body as text. */
    public static void getUserInfo(String contacts, final ResponseCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .importContacts(LoginUserUtils.getAuthCookie(), contacts);
        request.setListener(new DataFieldHandler(callback, null));
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Success carries the new login token to show as the QR code. */
    public static void getToken(int newDeviceAuth, String secret, ResponseCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .generateLoginToken(String.valueOf(newDeviceAuth), secret);
        request.setListener(new DataFieldHandler(callback, "token"));
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Polls whether the QR token was logged in. Success carries the auth cookie; any other code
     * (e.g. "P01006", scanned but not confirmed) is the failure object.
     */
    public static void getAuthCookie(String token, ResponseCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().isTokenLogin(token);
        request.setListener(new DataFieldHandler(callback, "authcookie"));
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * On "A00000" hands on the named field of "data" (or the whole body when field is null); on
     * another code the code itself fails the callback.
     */
    private static final class DataFieldHandler implements ResponseCallback<JSONObject> {
        private final ResponseCallback<String> callback;
        private final String field;

        DataFieldHandler(ResponseCallback<String> callback, String field) {
            this.callback = callback;
            this.field = field;
        }

        @Override
        public void onSuccess(JSONObject result) {
            if (callback == null) {
                return;
            }
            String code = result.optString("code");
            if (!"A00000".equals(code)) {
                callback.onFailure(code);
            } else if (field == null) {
                callback.onSuccess(result.toString());
            } else {
                JSONObject data = result.optJSONObject("data");
                callback.onSuccess(data == null ? null : data.optString(field));
            }
        }

        @Override
        public void onFailure(Object error) {
            if (callback != null) {
                callback.onFailure(error);
            }
        }
    }
}
