package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the QR-code device authorization, made with the logged-in user's cookie: the scanning
 * phone reads the waiting device's details by the scanned token, confirms the login for it, and
 * checks whether the token has logged in. The QR login page asks for its token here and polls it
 * for the auth cookie; the account pages read the user's bindings and upload contacts. The
 * inspection and verify pages check the phone's environment, open the verify center and send and
 * check its SMS or mail codes, or the up SMS; the authorization page gets its OAuth token here.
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
     * Opens the verify center for the phone (initpage) with the temp token of the last check.
     * Success carries the parsed CaptchaInitResult whatever its code (title), as callers test it.
     */
    public static void initVerifyCenter(String phone, String areaCode, ResponseCallback callback) {
        HttpRequest<CaptchaInitResult> request = PassportManager2.getLoginModule().initVerifyPage(
                System.currentTimeMillis(), phoneExtend(phone, areaCode), deviceId(), agentType(), platform(),
                LoginSessionStore.getInstance().getTempToken(), clientVersion());
        request.setParser(new CaptchaInitParser()).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Sends the verify center's SMS code (sendSmsV2): "A00000" starts, "P00174" (over the daily
     * limit) completes, another code fails with code and message, no answer cancels.
     */
    public static void sendVerifySms(String phone, String token, String secondToken, String areaCode,
                                     final StatusCallback callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().sendVerifySms(
                System.currentTimeMillis(), deviceId(), agentType(), token, secondToken, clientVersion(), platform(),
                phoneExtend(phone, areaCode));
        request.setListener(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    callback.onStart();
                } else if ("P00174".equals(code)) {
                    callback.onComplete();
                } else {
                    callback.onFailure(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object error) {
                callback.onCancel();
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Sends the verify center's mail (sendMail), the same request as the SMS one without a phone. */
    public static void verifyIdentity(String token, String secondToken, UserInfoCallback2 callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().sendVerifyMail(
                System.currentTimeMillis(), deviceId(), agentType(), token, secondToken, clientVersion(), platform());
        request.setListener(new VerifyResultHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Checks the entered value with the verify center (verify), under the session's tokens. */
    public static void checkVerifyResult(String value, UserInfoCallback2 callback) {
        LoginSessionStore store = LoginSessionStore.getInstance();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyCaptcha(
                System.currentTimeMillis(), deviceId(), LoginUserUtils.getUserId2(), value, agentType(), platform(),
                store.getTempToken(), store.getRegionCode(), clientVersion());
        request.setListener(new VerifyResultHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Environment check of the phone (env_check); when the main host gives no answer the same
     * request goes once to the backup host. Success carries the parsed CheckEnvResult.
     */
    public static void loginWithRetry(final String phone, final String areaCode, final int requestType,
                                      final ResponseCallback callback) {
        HttpRequest<CheckEnvResult> request = PassportManager2.getLoginModule().checkEnv(LoginUserUtils.getAuthCookie(),
                "1.1", CryptoUtil.encrypt(phone), 1, areaCode, System.currentTimeMillis(), requestType, agentType(), deviceId());
        request.setParser(new SecureCheckParser()).setListener(new ResponseCallback<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                HttpRequest<CheckEnvResult> backup = PassportManager2.getLoginModule().checkEnvBackup(
                        LoginUserUtils.getAuthCookie(), "1.1", CryptoUtil.encrypt(phone), 1, areaCode,
                        System.currentTimeMillis(), requestType, agentType(), deviceId());
                backup.setParser(new SecureCheckParser()).setListener(callback);
                PassportManager2.getProvider().sendRequest(backup);
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Asks for the number and text the user sends up by SMS (up_biz_info); the caller reads the
     * whole answer.
     */
    public static void sendVerifyCode(int checkType, String phone, String areaCode, ResponseCallback<JSONObject> callback) {
        String ticket = AccountManager.getInstance().hasTicket() ? AccountManager.getInstance().getTicket() : "";
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().updateBizInfo(String.valueOf(checkType),
                CryptoUtil.encrypt(phone), areaCode, "1", ticket);
        request.setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Polls whether the up SMS arrived (up_biz_status); success carries the auth code. */
    public static void getAuthCode(String checkType, String phone, String areaCode, String serviceId, String upToken,
                                   ResponseCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().updateBizStatus(checkType, phone, areaCode,
                serviceId, upToken);
        request.setListener(new DataFieldHandler(callback, "authCode"));
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Whether the phone has an account (check_account): success carries the boolean "data"; another
     * code fails with the server's message.
     */
    public static void checkFlag(String areaCode, String phone, final ResponseCallback callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().checkAccount(areaCode, CryptoUtil.encrypt(phone));
        request.setListener(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess(result.optBoolean("data"));
                } else {
                    callback.onFailure(result.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object error) {
                callback.onFailure(error);
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Sends the password mail to the address (send_verify_email, the modify-password type). */
    public static void sendVerifyEmail(String email, ResponseCallback<Void> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().sendVerifyEmail(
                ActionCodeMapper.mapLoginType(8), LoginUserUtils.getAuthCookie(), email);
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Makes the uploaded picture the user's icon (modify_icon). */
    public static void modifyIcon(String iconUrl, ResponseCallback callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().modifyIcon(LoginUserUtils.getAuthCookie(), iconUrl);
        request.setListener(new ApiResponseHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Tells the server the scanned QR login was declined (token_login_cancel); nothing is reported. */
    public static void cancelAuthFromScan(String token) {
        PassportManager2.getProvider().sendRequest(
                PassportManager2.getLoginModule().cancelTokenLogin(agentType(), token));
    }

    /**
     * No endpoint of the passport APIs verifies a login from an unknown device without arguments:
     * the callback gets an error saying so.
     */
    public static void verifyStrangeLogin(UserInfoCallback2 callback) {
        callback.onLoginError(null, "no strange-login verify endpoint");
    }

    /** No endpoint of the passport APIs serves a DNS config: nothing is fetched. */
    public static void fetchDnsConfig() {
        SdkLogger.log("InspectApi", "fetchDnsConfig: no endpoint");
    }

    /** No endpoint of the passport APIs serves a request strategy: nothing is fetched. */
    public static void fetchStrategy() {
        SdkLogger.log("InspectApi", "fetchStrategy: no endpoint");
    }

    /** Authorizes the app for the logged-in user (qipa/authorize) and keeps the token pair. */
    public static void fetchAccessToken(DataCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().authorizeQipa(
                PassportManager2.getSettings().getAppId(), PassportManager2.getSettings().getAppSecret(),
                LoginUserUtils.getUserId2(), LoginUserUtils.getAuthCookie());
        request.setListener(new TokenHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /** Trades the refresh token for a new token pair (OAuth 2.0 token, grant refresh_token). */
    public static void refreshAccessToken(String refreshToken, DataCallback<String> callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().refreshOAuthToken(
                PassportManager2.getSettings().getAppId(), PassportManager2.getSettings().getAppKey(),
                "refresh_token", refreshToken);
        request.setListener(new TokenHandler(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    private static String deviceId() {
        return PassportManager2.getSettings().getDeviceId();
    }

    private static String agentType() {
        return PassportManager2.getSettings().getAppCode();
    }

    private static String platform() {
        return PassportManager2.getSettings().getPlatform();
    }

    private static String clientVersion() {
        return StringUtils5.getAppVersion(PassportManager2.getAppContext());
    }

    /** The verify center's "extend": the phone, under the keys the passport requests send it with. */
    private static String phoneExtend(String phone, String areaCode) {
        JSONObject extend = new JSONObject();
        try {
            extend.put("cellphoneNumber", CryptoUtil.encrypt(phone));
            extend.put("area_code", areaCode);
        } catch (JSONException e) {
            SdkLogger.log("InspectApi", e.getMessage());
        }
        return extend.toString();
    }

    /**
     * "A00000" succeeds, another code is an error with the server's message, no answer a failure;
     * a null callback hears nothing (FidoPrefs.logoutFinger).
     */
    static final class VerifyResultHandler implements ResponseCallback<JSONObject> {
        private final UserInfoCallback2 callback;

        VerifyResultHandler(UserInfoCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            if (callback == null) {
                return;
            }
            String code = result.optString("code");
            if ("A00000".equals(code)) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginError(code, result.optString("msg"));
            }
        }

        @Override
        public void onFailure(Object error) {
            if (callback != null) {
                callback.onLoginFailure();
            }
        }
    }

    /**
     * An OAuth 2.0 token answer: keeps access_token, refresh_token, expires_in and the time where
     * AuthorizationActivity reads them and hands on the access token; an answer without one is
     * its "error" and "error_description", no answer is onStart2.
     */
    private static final class TokenHandler implements ResponseCallback<JSONObject> {
        private static final String STORE = "com.iqiyi.passportsdk.SharedPreferences";
        private final DataCallback<String> callback;

        TokenHandler(DataCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            String accessToken = result.optString("access_token");
            if (accessToken.isEmpty()) {
                callback.onFailure(result.optString("error"), result.optString("error_description"));
                return;
            }
            PassportHost host = PassportManager2.getNetwork();
            host.putString("passport_access_token", accessToken, STORE);
            host.putString("passport_refresh_token", result.optString("refresh_token"), STORE);
            host.putLong("passport_expires_in", result.optLong("expires_in"), STORE);
            host.putLong("passport_save_time", System.currentTimeMillis(), STORE);
            callback.onSuccess(accessToken);
        }

        @Override
        public void onFailure(Object error) {
            callback.onStart2();
        }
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
