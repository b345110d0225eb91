/*
 * Holds one process-wide set of login-flow tokens and flags, and sends the passport network calls
 * that read and fill them. Each network method builds an HttpRequest through PassportManager2's
 * login module and attaches an anonymous ResponseCallback that branches on the response "code"
 * string. It then hands the request to the provider's sendRequest, and the outcome reaches the
 * caller only later, through the callback it passed in. Tokens stored by one response are sent by
 * later requests: verifyPhone fills the bind or register token that changePhone and resetPassword
 * send, and startFidoRegister sets the needVerify flag that authenticateFido passes on. The state
 * is split between the singleton's fields and AccountManager and LoginManager, so flows depend on
 * the order in which their steps ran.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Central store and network coordinator for login/register session state.
 * Holds session tokens and flags, and performs the login-related
 * network operations including SMS verification, phone bind,
 * password reset, and fingerprint authentication.
 */
public final class LoginSessionStore {

    /**
     * Created lazily by getInstance. It is volatile so that a thread seeing a non-null reference
     * under double-checked locking also sees a fully constructed object.
     */
    private static volatile LoginSessionStore instance;

    /**
     * Shared listener that stores the returned auth cookie on success and
     * keeps the pending verification state when the server answers "P00223".
     */
    class AuthResultCallback implements ResponseCallback {
        /**
         * The caller's listener may be null; the success, error and failure branches each check it
         * before calling.
         */
        private UserInfoCallback2 callback;

        @Override
        public void onSuccess(Object object) {
            // The response is cast to JSONObject, so this listener only fits requests typed
            // HttpRequest<JSONObject>. registerByPhone, requestAuthPhoneCode, fetchFidoChallenge
            // and submitPhoneCode all build requests of that type.
            handleResponse((JSONObject) object);
        }

        public AuthResultCallback(UserInfoCallback2 networkCallback) {
            this.callback = networkCallback;
        }

        /**
         * There are three outcomes. The success code stores any authcookie, reports success and
         * returns. P00223 stores session and challenge data and then still reaches the error
         * report below. Any other code only reports the error with the server's msg.
         */
        public void handleResponse(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            if ("A00000".equals(code)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String authCookie = data.optString("authcookie");
                    // optString gives an empty string when the key is absent, so a response
                    // without authcookie makes no updateAuthCookie call at all.
                    if (!TextUtils.isEmpty(authCookie)) {
                        LoginManager.getInstance().updateAuthCookie(authCookie);
                    }
                }
                if (callback != null) {
                    callback.onLoginSuccess();
                }
                return;
            }
            // This branch has no return, so once the state is stored, control goes on to the
            // onLoginError call below and the caller receives code P00223 together with the server
            // msg.
            if ("P00223".equals(code)) {
                JSONObject outerData = jsonObject.optJSONObject("data");
                if (outerData != null) {
                    // The outer data's session_id goes into pendingPhone, while the nested data
                    // object carries the level, token and auth_type used to build the
                    // CheckEnvResult.
                    String sessionId = outerData.optString("session_id");
                    LoginSessionStore.getInstance().setPendingPhone(sessionId);
                    JSONObject innerData = outerData.optJSONObject("data");
                    if (innerData != null) {
                        CheckEnvResult logoutStatus = new CheckEnvResult();
                        logoutStatus.setLevel(innerData.optInt("level"));
                        logoutStatus.setToken(innerData.optString("token"));
                        logoutStatus.setAuthType(innerData.optInt("auth_type"));
                        // The value stored as tempToken is the one fetchFidoChallenge later sends
                        // to verifyTempToken.
                        LoginSessionStore.getInstance().setTempToken(logoutStatus.getCode());
                        // The built CheckEnvResult replaces AccountManager's login helper, which
                        // other flows read after this error is reported.
                        AccountManager.getInstance().setLoginHelper(logoutStatus);
                    }
                }
            }
            if (callback != null) {
                callback.onLoginError(code, jsonObject.optString("msg"));
            }
        }

        @Override
        public void onFailure(Object object) {
            // This is a transport-level failure with no response body, so the caller gets
            // onLoginFailure with no code or message.
            if (callback != null) {
                callback.onLoginFailure();
            }
        }
    }

    // --- Session state fields ---

    private String token;
    /**
     * Set from the P00915 token in resetPassword, and read by loginWithSmsCode as the ticket it
     * sends to verifyTicket.
     */
    private String ticket;
    /**
     * Written by verifyPhone for types 4 and 5. changePhone sends it unless isVipChange is set or
     * the token is empty.
     */
    private String bindToken;
    /**
     * Written by verifyPhone for type 2, and sent by resetPassword as the verify token for
     * saveNewPassword.
     */
    private String registerToken;
    private String inspectToken;
    /**
     * Set from the P00913 token in changePhone, and sent by updatePhone to savePhone.
     */
    private String verifyToken;
    /**
     * Filled by AuthResultCallback when the server answers P00223, and sent by fetchFidoChallenge.
     */
    private String tempToken;
    /**
     * saveUserByCode clears this on a P00223 answer and then, when nested data exists, sets it to
     * the nested token.
     */
    private String challengeId;
    private String loginSource;
    /**
     * Holds the session_id taken from a P00223 answer in AuthResultCallback.
     */
    private String pendingPhone;
    private String regionCode;
    /**
     * startFidoRegister sets this to true only when the server's needVerify equals 1;
     * authenticateFido passes it to FidoClient.authenticate.
     */
    private boolean needVerify;
    /**
     * Holds the uafRequest string pulled from the server's fido JSON, written by both
     * requestFidoRegister and startFidoRegister.
     */
    private String deviceId;
    private boolean fingerprintEnabled;
    private CaptchaInitResult state;

    /**
     * Returns the cached session store instance.
     */
    public static LoginSessionStore getInstance() {
        // The unlocked first check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LoginSessionStore.class) {
                if (instance == null) {
                    instance = new LoginSessionStore();
                }
            }
        }
        return instance;
    }

    /**
     * Private constructor enforcing singleton.
     */
    private LoginSessionStore() {
    }

    /**
     * Returns the current main token.
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the main token.
     */
    public void setToken(String s) {
        token = s;
    }

    /**
     * Returns the current bind token.
     */
    public String getBindToken() {
        return bindToken;
    }

    /**
     * Sets the bind token.
     */
    public void setBindToken(String s) {
        bindToken = s;
    }

    /**
     * Returns the current register token.
     */
    public String getRegisterToken() {
        return registerToken;
    }

    /**
     * Sets the register token.
     */
    public void setRegisterToken(String s) {
        registerToken = s;
    }

    /**
     * Sets the verify token.
     */
    public void setVerifyToken(String s) {
        verifyToken = s;
    }

    /**
     * Returns the current verify token.
     */
    public String getVerifyToken() {
        return verifyToken;
    }

    /**
     * Sets the ticket.
     */
    public void setTicket(String s) {
        ticket = s;
    }

    /**
     * Returns the current ticket.
     */
    public String getTicket() {
        return ticket;
    }

    // --- Network operations ---

    /**
     * Requests a verification code with no extra param or captcha code.
     */
    public void requestVerifyCode(int type, String phone, String cookie, FlowCallback callback) {
        // Sends an empty extraParam and a null captchaCode, so the full method sends empty
        // verifyType and verifyPhone fields.
        requestVerifyCodeFull(type, phone, cookie, "", null, callback);
    }

    /**
     * Requests a verification code, passing the given value as the captcha code.
     */
    public void requestVerifyCodeWithExtra(int type, String phone, String cookie, String extraParam, FlowCallback callback) {
        // The value named extraParam lands in the captchaCode slot of the full method, and that
        // method's own extraParam gets an empty string. A non-null value therefore switches
        // verifyType to "1", while null behaves exactly like requestVerifyCode.
        requestVerifyCodeFull(type, phone, cookie, "", extraParam, callback);
    }

    /**
     * Requests a verification code with optional captcha code.
     */
    public void requestVerifyCodeFull(int type, String phone, String cookie, String extraParam, String captchaCode, FlowCallback callback) {
        // The auth cookie is sent only when a user is logged in, and the ticket only when
        // AccountManager has one; otherwise empty strings are sent.
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        String ticketVal = AccountManager.getInstance().hasTicket() ? AccountManager.getInstance().getTicket() : "";
        // The captcha value and its "1" flag always travel together. A null captchaCode leaves
        // both empty, but an empty non-null string still sets the flag to "1" while sending an
        // empty value.
        String verifyPhone = captchaCode != null ? captchaCode : "";
        String verifyType = captchaCode != null ? "1" : "";
        // The phone is encrypted with CryptoUtil before it is sent. The session id comes from
        // LoginManager and the device id from the current settings, both read at call time.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().sendCellphoneAuthcode(
                String.valueOf(type),
                CryptoUtil.encrypt(phone),
                cookie,
                extraParam,
                LoginManager.getInstance().getSessionId(),
                PassportManager2.getSettings().getDeviceId(),
                "1",
                securityCookie,
                verifyType,
                verifyPhone,
                ticketVal);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            // Maps response codes to FlowCallback events: success to onSuccess, P00107 to onFinish
            // or onCodeSent, P00174 to onTimeout, and anything else to onError with the server
            // msg.
            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if ("P00107".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    // For P00107 with imgtype 4, the secure send endpoint path is stored as
                    // AccountManager's authorize URL before onFinish; the store happens only when
                    // a callback exists. Any other imgtype, including a missing data object where
                    // optInt cannot apply, reports onCodeSent with the msg.
                    if (data != null && 4 == data.optInt("imgtype")) {
                        if (callback != null) {
                            AccountManager.getInstance().setAuthorizeUrl(
                                    "/apis/phone/secure_send_cellphone_authcode.action");
                            callback.onFinish();
                        }
                    } else if (callback != null) {
                        callback.onCodeSent(json.optString("msg"));
                    }
                } else if ("P00174".equals(code)) {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                } else if (callback != null) {
                    callback.onError(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    // A transport failure maps to onCancel rather than onError, so the caller sees
                    // no code or message.
                    callback.onCancel();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Requests and loads region list.
     */
    public void loadRegions(RegionCallback callback) {
        HttpRequest<List<Region>> request = PassportManager2.getLoginModule().getRegionList(1);
        // RegionListParser turns the body into a List<Region>, which is why this listener receives
        // a list rather than JSON.
        request.setParser(new RegionListParser());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((List) response);
            }

            public void handleResponse(List<Region> regions) {
                // A null list is reported through the same onFailure as a transport error, so
                // callers cannot tell the two apart.
                if (regions != null) {
                    if (callback != null) {
                        callback.onSuccess(regions);
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Mobile token login: when the ticket is valid the result is applied as a
     * cookie login, otherwise a direct login request is sent.
     */
    public void autoLogin(String appKey, String phone, String areaCode, UserInfoCallback2 callback) {
        // There are two paths. With a valid ticket, MobileTokenLoginTask both builds the URL and
        // parses the body into a code string, which applyCookieLogin then acts on. Otherwise
        // mobileLogin is called directly and its JSON is parsed in the listener below.
        if (AccountManager.getInstance().isTicketValid()) {
            MobileTokenLoginTask mobileTokenLoginTask = new MobileTokenLoginTask();
            HttpRequest request = HttpRequest.create(String.class)
                    .setUrl(mobileTokenLoginTask.buildMobileLoginUrl(appKey, phone, areaCode))
                    .setParser(mobileTokenLoginTask)
                    .setShouldCache()
                    .setListener(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((String) response);
                        }

                        public void handleResponse(String code) {
                            LoginSessionStore.this.applyCookieLogin(code, callback);
                        }

                        @Override
                        public void onFailure(Object response) {
                            if (callback != null) {
                                callback.onLoginFailure();
                            }
                        }
                    });
            PassportManager2.getProvider().sendRequest(request);
            // Without this return, the direct mobileLogin request would also be sent after the
            // ticket-based one.
            return;
        }
        // The ticket is URL-encoded when present and empty otherwise, and missing env info is sent
        // as an empty string rather than null.
        String ticketStr = AccountManager.getInstance().hasTicket()
                ? ScreenshotUtil.urlEncode(AccountManager.getInstance().getTicket()) : "";
        String deviceInfo = PassportManager2.getSettings().getEnvInfo();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().mobileLogin(
                "18",
                appKey,
                phone,
                areaCode,
                "1",
                "1",
                ticketStr,
                "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip",
                deviceInfo != null ? deviceInfo : "",
                "1");
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                // This request has no parser, so LoginResponseParser with mode 1 is applied by
                // hand here; handleLoginResponse instead installs mode 2 through setParser.
                LoginResponseParser loginResponseParser = new LoginResponseParser(1);
                UserInfo.LoginResponse loginResponse = loginResponseParser.parseLoginResponse(json);
                if (loginResponse != null) {
                    // Within the success code, a msg of A00301 goes through completeLoginWithVip,
                    // which receives the callback and reports to it itself. Any other msg saves
                    // the response with the app key and phone, then reports success here.
                    if (loginResponse.code.equals("A00000")) {
                        if (!"A00301".equals(loginResponse.msg)) {
                            LoginManager.getInstance().saveLoginResponse(loginResponse, appKey, phone, false);
                            if (callback != null) {
                                callback.onLoginSuccess();
                            }
                        } else {
                            LoginManager.getInstance().completeLoginWithVip(
                                    loginResponse, appKey, phone, false, null, callback);
                        }
                    } else if (callback != null) {
                        callback.onLoginError(loginResponse.code, loginResponse.msg);
                    }
                } else if (callback != null) {
                    // A null parse result reports onLoginError with null for both the code and the
                    // message.
                    callback.onLoginError(null, null);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Internal helper that applies the result of a cookie-based login flow.
     */
    private void applyCookieLogin(String code, UserInfoCallback2 callback) {
        // Only the success code string goes on. It triggers a user-info request with the
        // cookie_qencry from AccountManager's saved login response, and that request's outcome
        // decides what the caller hears.
        if ("A00000".equals(code)) {
            PassportManager2.requestWithCallback(
                    AccountManager.getInstance().getLoginResponse().cookie_qencry,
                    new UserInfoCallback2() {
                        @Override
                        public void onLoginFailure() {
                            if (callback != null) {
                                callback.onLoginFailure();
                            }
                        }

                        @Override
                        public void onLoginSuccess() {
                            // Once the refresh succeeds, choose_content, privilege_content,
                            // accept_notice and bind_type are copied from AccountManager's saved
                            // response onto the login response that PassportManager2 now returns,
                            // before success is reported.
                            UserInfo.LoginResponse currentResponse = PassportManager2.getUserInfo().getLoginResponse();
                            currentResponse.choose_content = AccountManager.getInstance().getLoginResponse().choose_content;
                            currentResponse.privilege_content = AccountManager.getInstance().getLoginResponse().privilege_content;
                            currentResponse.accept_notice = AccountManager.getInstance().getLoginResponse().accept_notice;
                            currentResponse.bind_type = AccountManager.getInstance().getLoginResponse().bind_type;
                            if (callback != null) {
                                callback.onLoginSuccess();
                            }
                        }

                        @Override
                        public void onLoginError(String errorCode, String errorMsg) {
                            // An error from the refresh is reported as onLoginFailure, so the
                            // caller does not receive the refresh's code or message.
                            if (callback != null) {
                                callback.onLoginFailure();
                            }
                        }
                    });
        } else if (callback != null) {
            // Any non-success code string from MobileTokenLoginTask reaches onLoginError with a
            // null message.
            callback.onLoginError(code, null);
        }
    }

    /**
     * Verifies an SMS code for a phone number and stores the returned token.
     */
    public void verifyPhone(String token, String phone, String smsCode, int type, UserInfoCallback2 callback) {
        // The auth cookie is attached only when a user is logged in and type is 26 or 5. For
        // example, a logged-in user verifying with type 2 sends an empty cookie.
        String securityCookie = (PassportManager2.isLogin() && (type == 26 || type == 5))
                ? LoginUserUtils.getAuthCookie() : "";
        // secret prefers a non-empty SMS code from AccountManager and falls back to the ticket,
        // both URL-encoded. If neither exists it stays empty.
        String secret = "";
        if (!TextUtils.isEmpty(AccountManager.getInstance().getSmsCode())) {
            secret = ScreenshotUtil.urlEncode(AccountManager.getInstance().getSmsCode());
        } else if (AccountManager.getInstance().hasTicket()) {
            secret = ScreenshotUtil.urlEncode(AccountManager.getInstance().getTicket());
        }
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyMobileAuthcode(
                token,
                ScreenshotUtil.urlEncode(phone),
                smsCode,
                String.valueOf(type),
                securityCookie,
                "1",
                secret);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String newToken = data.optString("token");
                        // Where the returned token goes depends on type. Types 4 and 5 fill
                        // bindToken, which changePhone later sends; type 2 fills registerToken,
                        // which resetPassword sends; any other type discards it.
                        if (type == 4 || type == 5) {
                            LoginSessionStore.getInstance().setBindToken(newToken);
                        } else if (type == 2) {
                            LoginSessionStore.getInstance().setRegisterToken(newToken);
                        }
                        // The optional verifyPhoneResult object is copied into a VerifyPhoneResult
                        // for AccountManager. Missing ints read as 0 and missing strings as empty.
                        if (data.has("verifyPhoneResult")) {
                            JSONObject verifyData = data.optJSONObject("verifyPhoneResult");
                            if (verifyData != null) {
                                VerifyPhoneResult verifyResult = new VerifyPhoneResult();
                                verifyResult.newUser = verifyData.optInt("newUser");
                                verifyResult.toBind = verifyData.optInt("toBind");
                                verifyResult.bindType = verifyData.optInt("bind_type");
                                verifyResult.accountType = verifyData.optString("accountType");
                                verifyResult.name = verifyData.optString("name");
                                AccountManager.getInstance().setVerifyResult(verifyResult);
                            }
                        }
                    }
                    // Success is reported even when the data object is absent, in which case no
                    // token has been stored.
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if (callback != null) {
                    callback.onLoginError(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Binds a phone number; the flag selects request type 26 instead of 3.
     */
    public void bindPhone(boolean isVipBind, String token, String phone, String smsCode, String password, UserInfoCallback2 callback) {
        String authCookie = "";
        String acceptNotice = "";
        String secret = "";
        // A logged-in user sends the cookie and accept_notice. A user who is not logged in instead
        // supplies AccountManager's SMS code as secret, which only feeds the ticket field below.
        if (PassportManager2.isLogin()) {
            authCookie = LoginUserUtils.getAuthCookie();
            acceptNotice = PassportManager2.getUserInfo().getLoginResponse().accept_notice;
        } else {
            secret = AccountManager.getInstance().getSmsCode();
        }
        int bindType = isVipBind ? 26 : 3;
        String ticketStr = "";
        // ticketStr prefers a non-empty secret and otherwise uses AccountManager's ticket. For
        // logged-in users secret is always empty here, so only the ticket can be sent.
        if (!TextUtils.isEmpty(secret)) {
            ticketStr = ScreenshotUtil.urlEncode(secret);
        } else if (AccountManager.getInstance().hasTicket()) {
            ticketStr = ScreenshotUtil.urlEncode(AccountManager.getInstance().getTicket());
        }
        // The SMS code, the encrypted password and the app code are URL-encoded, while token and
        // phone are sent as given.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().directBindPhone(
                token,
                phone,
                authCookie,
                ScreenshotUtil.urlEncode(smsCode),
                "1",
                ScreenshotUtil.urlEncode(CryptoUtil.encrypt(password)),
                ScreenshotUtil.urlEncode(PassportManager2.getSettings().getAppCode()),
                acceptNotice,
                String.valueOf(bindType),
                ticketStr);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                if ("A00000".equals(json.optString("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    String cookie = null;
                    if (data != null) {
                        cookie = data.optString("authcookie");
                    }
                    // For a logged-in user, the phone, bind_type "3" and any non-blank new cookie
                    // are set on a copy of the user info, which is then stored back. Otherwise the
                    // token, phone and cookie go to requestWithCallback, which takes over
                    // reporting to the callback.
                    if (PassportManager2.isLogin()) {
                        UserInfo userInfo = PassportManager2.getUserInfoCopy();
                        userInfo.getLoginResponse().phone = phone;
                        userInfo.getLoginResponse().bind_type = "3";
                        if (!ScreenshotUtil.isBlank(cookie)) {
                            userInfo.getLoginResponse().cookie_qencry = cookie;
                        }
                        PassportManager2.setUserInfo(userInfo);
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                    } else {
                        PassportManager2.requestWithCallback(token, phone, cookie, callback);
                    }
                } else if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Refreshes auth cookie with an SMS code or a token.
     */
    public void refreshAuthCookie(String password, boolean usePhone, UserInfoCallback2 callback) {
        // usePhone selects AccountManager's SMS code; otherwise this store's main token is sent.
        // The password is encrypted and the device name URL-encoded.
        String credentials = usePhone ? AccountManager.getInstance().getSmsCode() : getInstance().getToken();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().checkPassword(
                LoginUserUtils.getAuthCookie(),
                CryptoUtil.encrypt(password),
                credentials,
                ScreenshotUtil.urlEncode(StringUtils5.getDeviceName()),
                StringUtils5.getDeviceType(),
                PassportManager2.getSettings().getAppCode());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                if ("A00000".equals(json.optString("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    // A success code without a data object falls through to onLoginError, which
                    // then carries the success code itself.
                    if (data != null) {
                        String newCookie = data.optString("authcookie");
                        LoginManager.getInstance().updateAuthCookie(newCookie);
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Fetches auth cookie from server.
     */
    public void fetchAuthCookie(String secret) {
        // Sent without a callback. Failures are ignored, and the cookie is replaced only when the
        // code is success and the data field is a non-blank string rather than an object.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().renewAuthCookie(LoginUserUtils.getAuthCookie(), secret);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                if ("A00000".equals(json.optString("code")) && !ScreenshotUtil.isBlank(json.optString("data"))) {
                    LoginManager.getInstance().updateAuthCookie(json.optString("data"));
                }
            }

            @Override
            public void onFailure(Object response) {
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Changes the bound phone number.
     */
    public String changePhone(boolean isVipChange, String secret, String smsCode, String phone, ExtendedUserInfoCallback callback) {
        String verifyToken = getInstance().getBindToken();
        String verifyFlag;
        // For example, with bindToken "t1" and isVipChange false, the request sends token "t1" and
        // an empty flag. With isVipChange true, or no bindToken stored, it sends an empty token
        // and flag "1".
        if (isVipChange || TextUtils.isEmpty(verifyToken)) {
            verifyToken = "";
            verifyFlag = "1";
        } else {
            verifyFlag = "";
        }
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().replacePhone(
                LoginUserUtils.getAuthCookie(),
                secret,
                smsCode,
                phone,
                "1",
                verifyToken,
                verifyFlag,
                PassportManager2.getSettings().getAppCode());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                if ("A00000".equals(code)) {
                    UserInfo userInfo = PassportManager2.getUserInfoCopy();
                    userInfo.getLoginResponse().phone = phone;
                    PassportManager2.setUserInfo(userInfo);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if ("P00913".equals(json.opt("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String newToken = data.optString("token");
                        LoginSessionStore.this.setVerifyToken(newToken);
                    }
                    if (callback != null) {
                        AccountManager.getInstance().setAuthorizeUrl(
                                "/apis/phone/replace_phone.action");
                        callback.onExtraStep();
                    }
                } else if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
        // The request URL is returned to the caller, while the server's answer still arrives only
        // through the callback.
        return request.getUrl();
    }

    /**
     * Updates phone number via secret and new phone.
     */
    public void updatePhone(String secret, String phone, String smsCode, UserInfoCallback2 callback) {
        String authCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        // This token comes from changePhone's P00913 branch. If that branch never ran, the field
        // is still null here.
        String verifyToken = getInstance().getVerifyToken();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().savePhone(
                authCookie,
                secret,
                phone,
                smsCode,
                verifyToken);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                if ("A00000".equals(json.opt("code"))) {
                    // The new phone is set on a copy of the user info, and the copy is written
                    // back through setUserInfo so the change takes effect.
                    UserInfo userInfo = PassportManager2.getUserInfoCopy();
                    userInfo.getLoginResponse().phone = phone;
                    PassportManager2.setUserInfo(userInfo);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Submits an encrypted code with the ticket to obtain a new auth cookie.
     */
    public void loginWithSmsCode(String smsCode, String phone, UserInfoCallback2 callback) {
        String authCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        // The ticket field here is the token resetPassword stored on P00915. The code is encrypted
        // before sending, while the phone goes out as given.
        String ticket = getInstance().getTicket();
        String encryptedCode = CryptoUtil.encrypt(smsCode);
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyTicket(
                authCookie,
                phone,
                ticket,
                encryptedCode);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                if ("A00000".equals(json.optString("code"))) {
                    JSONObject resultObj = json.optJSONObject("data");
                    // A success without a data object still reports success, but the cookie stays
                    // unchanged.
                    if (resultObj != null) {
                        String secret = resultObj.optString("authcookie");
                        LoginManager.getInstance().updateAuthCookie(secret);
                    }
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Resets the password with an encrypted password.
     */
    public String resetPassword(String encryptedPassword, ExtendedUserInfoCallback callback) {
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        // The register token set by verifyPhone for type 2 is sent as the verify token, and the
        // password argument passes through CryptoUtil.encrypt before sending.
        String verifyToken = getInstance().getRegisterToken();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().saveNewPassword(
                securityCookie,
                verifyToken,
                CryptoUtil.encrypt(encryptedPassword),
                PassportManager2.getSettings().getAppCode());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String cookie = data.optString("authcookie");
                        LoginManager.getInstance().updateAuthCookie(cookie);
                    }
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if ("P00915".equals(json.opt("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String newToken = data.optString("token");
                        LoginSessionStore.this.setTicket(newToken);
                    }
                    if (callback != null) {
                        AccountManager.getInstance().setAuthorizeUrl(
                                "/pages/secure/password/new_save_pwd.action");
                        callback.onExtraStep();
                    }
                } else if (callback != null) {
                    callback.onLoginError(
                            json.optString("code"),
                            json.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Verifies the given values and stores the returned security token.
     */
    public void updateAuthCookie(String secret, String captchaCode, UserInfoCallback2 callback) {
        // Sends fixed values 1 and "1.0" with the caller's secret and captcha code; the response
        // listener decides where any returned cookie goes.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifySecurity(
                1,
                "1.0",
                secret,
                captchaCode);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                if ("A00000".equals(code)) {
                    // The returned authcookie goes to AccountManager's security token, not to
                    // LoginManager.updateAuthCookie as the other cookie flows do.
                    String cookie = json.optJSONObject("data").optString("authcookie");
                    AccountManager.getInstance().setSecurityToken(cookie);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else {
                    // On any other code, saveUserByCode stores code-specific state first, so it is
                    // already in place when the callback hears the error.
                    LoginSessionStore.this.saveUserByCode(code, json);
                    if (callback != null) {
                        callback.onLoginError(code, msg);
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Registers by phone with SMS code and password.
     */
    public String registerByPhone(String phone, String smsCode, String password, int scope, UserInfoCallback2 callback) {
        // Phone and password are encrypted. AuthResultCallback handles the answer, so P00223 sets
        // pendingPhone and tempToken before the error is reported.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().registerAccount(
                CryptoUtil.encrypt(phone),
                smsCode,
                CryptoUtil.encrypt(password),
                scope,
                1,
                LoginManager.getInstance().getSessionId(),
                "1.1");
        request.setListener(new AuthResultCallback(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Requests an auth phone code for a given token and phone.
     */
    public String requestAuthPhoneCode(String phone, String secret, int scope, UserInfoCallback2 callback) {
        // Sends the new phone encrypted alongside the logged-in user's current encrypted phone and
        // area code, both read from LoginUserUtils.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyAuthPhone(
                LoginUserUtils.getAuthCookie(),
                "1.1",
                secret,
                CryptoUtil.encrypt(phone),
                LoginUserUtils.getAreaCode(),
                CryptoUtil.encrypt(LoginUserUtils.getPhone()),
                scope,
                1,
                LoginManager.getInstance().getSessionId(),
                PassportManager2.getSettings().getAppCode());
        request.setListener(new AuthResultCallback(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Sends a verification request with the temp token and auth cookie.
     */
    public String fetchFidoChallenge(UserInfoCallback2 callback) {
        // Sends the tempToken left by an earlier P00223 answer. Request type 25 is used when
        // DeviceManagerState's cookie equals "1", and 24 otherwise.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyTempToken(
                getInstance().getTempToken(),
                LoginManager.getInstance().getSessionId(),
                LoginUserUtils.getAuthCookie(),
                "1".equals(DeviceManagerState.getInstance().getCookie()) ? 25 : 24,
                "1",
                "1.1");
        // With a timeout of 5000 and a retry count of 0, the request is attempted once, and a slow
        // answer ends in onFailure instead of a resend.
        request.setTimeout(5000);
        request.setRetryCount(0);
        request.setListener(new AuthResultCallback(callback));
        PassportManager2.getProvider().sendRequest(request);
        return request.getUrl();
    }

    /**
     * Sends a bind request and handles the login response.
     */
    public void sendBindCode(String areaCode, String phone, String countryCode, UserInfoCallback2 callback) {
        // sendBindCode, sendUnbindCode, sendChangeCode and sendVerifyCode pass the same argument
        // list: AccountManager's SMS code, fixed 1, area code, phone, country code, session id,
        // fixed 26, and the cookie only when logged in. They differ only in the login module call.
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        HttpRequest<UserInfo.LoginResponse> request = PassportManager2.getLoginModule().bindLogin(
                AccountManager.getInstance().getSmsCode(),
                1,
                areaCode,
                phone,
                countryCode,
                LoginManager.getInstance().getSessionId(),
                26,
                securityCookie);
        handleLoginResponse(request, callback);
    }

    /**
     * Sends an unbind request and handles the login response.
     */
    public void sendUnbindCode(String areaCode, String phone, String countryCode, UserInfoCallback2 callback) {
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        HttpRequest<UserInfo.LoginResponse> request = PassportManager2.getLoginModule().unbindLogin(
                AccountManager.getInstance().getSmsCode(),
                1,
                areaCode,
                phone,
                countryCode,
                LoginManager.getInstance().getSessionId(),
                26,
                securityCookie);
        handleLoginResponse(request, callback);
    }

    /**
     * Sends a change-bind request and handles the login response.
     */
    public void sendChangeCode(String areaCode, String phone, String countryCode, UserInfoCallback2 callback) {
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        HttpRequest<UserInfo.LoginResponse> request = PassportManager2.getLoginModule().switchLogin(
                AccountManager.getInstance().getSmsCode(),
                1,
                areaCode,
                phone,
                countryCode,
                LoginManager.getInstance().getSessionId(),
                26,
                securityCookie);
        handleLoginResponse(request, callback);
    }

    /**
     * Sends a verification request and handles the login response.
     */
    public void sendVerifyCode(String areaCode, String phone, String countryCode, UserInfoCallback2 callback) {
        String securityCookie = PassportManager2.isLogin() ? LoginUserUtils.getAuthCookie() : "";
        HttpRequest<UserInfo.LoginResponse> request = PassportManager2.getLoginModule().verifyAccount(
                AccountManager.getInstance().getSmsCode(),
                1,
                areaCode,
                phone,
                countryCode,
                LoginManager.getInstance().getSessionId(),
                26,
                securityCookie);
        handleLoginResponse(request, callback);
    }

    /**
     * Internal helper to parse login response with type 2.
     */
    private void handleLoginResponse(HttpRequest<UserInfo.LoginResponse> request, UserInfoCallback2 callback) {
        // LoginResponseParser in mode 2 turns the body into a LoginResponse, which is why the
        // listener casts to that type instead of JSONObject.
        request.setParser(new LoginResponseParser(2)).setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((UserInfo.LoginResponse) response);
            }

            public void handleResponse(UserInfo.LoginResponse loginResponse) {
                if (loginResponse != null) {
                    if (loginResponse.code.equals("A00000")) {
                        // On success, the verification state is set to 1 before the response is
                        // saved with an empty app key and phone, then success is reported.
                        LoginManager.getInstance().setVerificationState(1);
                        LoginManager.getInstance().saveLoginResponse(loginResponse, "", "", false);
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                    } else if (callback != null) {
                        callback.onLoginError(loginResponse.code, loginResponse.msg);
                    }
                } else if (callback != null) {
                    // A null parse result is reported as an error with null code and message.
                    callback.onLoginError(null, null);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Submits an SMS code for a specific phone and type.
     */
    public void submitPhoneCode(String phoneToken, String phone, String cookie, String smsCode, int codeType, UserInfoCallback2 callback) {
        // Encrypts the phone and uses AuthResultCallback, so cookie storage and P00223 handling
        // match registerByPhone and requestAuthPhoneCode.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().submitCode(
                phoneToken,
                LoginUserUtils.getAuthCookie(),
                CryptoUtil.encrypt(phone),
                cookie,
                smsCode,
                LoginManager.getInstance().getSessionId(),
                codeType,
                1,
                "1.1");
        request.setListener(new AuthResultCallback(callback));
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Queries whether the server supports fingerprint authentication.
     */
    public void queryFingerprintSupport() {
        // The current time in milliseconds is the only request parameter.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().queryFingerSupport(timestamp);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                JSONObject data;
                String fidoJson;
                // All three conditions must hold: the success code, a data object, and a non-empty
                // fido string. The assignments inside the condition capture data and fidoJson for
                // the body, and without all three nothing is stored.
                if ("A00000".equals(json.optString("code"))
                        && (data = json.optJSONObject("data")) != null
                        && !TextUtils.isEmpty((fidoJson = data.optString("fido"))))
                    try {
                        // The uafRequest inside fido is passed to FidoClient, and its result
                        // string is what saveFingerprintType maps into flags. A malformed fido
                        // string is only logged, leaving the flags as they were.
                        FidoClient.querySupportType(
                                new JSONObject(fidoJson).optString("uafRequest"),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onResult(String result) {
                                        LoginSessionStore.this.saveFingerprintType(result);
                                    }
                                });
                    } catch (JSONException exception) {
                        SdkLogger.log("RegisterManager--->", exception.getMessage());
                    }
            }

            @Override
            public void onFailure(Object response) {
                // A failed query only logs, so the fingerprint flags and check time keep their
                // previous values.
                SdkLogger.log("RegisterManager--->", "query server support fingerType failed");
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Maps fingerprint type code to internal login flags.
     */
    private void saveFingerprintType(String typeStr) {
        long timestamp;
        // The result string is parsed to an int, falling back to 0. A value of 1 sets the FIDO
        // flag and 2 the keystore flag, each without touching the other. Anything else, such as
        // unparsable text, clears both.
        switch (ScreenshotUtil.toInt(typeStr, 0)) {
            case 1:
                timestamp = System.currentTimeMillis();
                LoginFlags.setFidoLogin(true);
                SdkLogger.log("RegisterManager--->", "support finger fido type finally");
                break;
            case 2:
                timestamp = System.currentTimeMillis();
                LoginFlags.setKeystoreLogin(true);
                SdkLogger.log("RegisterManager--->", "support finger keystore type finally");
                break;
            default:
                LoginFlags.setFidoLogin(false);
                LoginFlags.setKeystoreLogin(false);
                SdkLogger.log("RegisterManager--->", "support none type finally");
                timestamp = 0L;
                break;
        }
        // The check time is the current milliseconds for types 1 and 2, and 0 otherwise.
        LoginFlags.setCheckFingerTime(timestamp);
    }

    /**
     * Requests FIDO device registration.
     */
    public void requestFidoRegister(String content, int type, UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().registerFido(cookie, content, type);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String fidoJson = data.optString("fido");
                        // A fido string that fails to parse is only logged, and success is still
                        // reported; deviceId then keeps its previous value.
                        if (!TextUtils.isEmpty(fidoJson))
                            try {
                                String uafRequest = new JSONObject(fidoJson).optString("uafRequest");
                                LoginSessionStore.this.setDeviceId(uafRequest);
                            } catch (Exception exception) {
                                SdkLogger.log("RegisterManager--->", exception.getMessage());
                            }
                    }
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if (callback != null) {
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Verifies FIDO device registration.
     */
    public void verifyFidoRegister(int type, String content, UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        // Only the response code matters here; any data in the response is ignored.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().verifyFido(cookie, type, content);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if (callback != null) {
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Completes fingerprint binding and logs in with the returned auth cookie.
     */
    public void completeFidoBind(String captchaCode, String token, int type, String uafResponse, UserInfoCallback2 callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().bindFido(
                captchaCode,
                token,
                type,
                uafResponse);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    // On success with data, requestWithCallback takes over reporting to the
                    // callback, and the return skips the error call. Success without data reaches
                    // onLoginError carrying the success code.
                    if (data != null) {
                        String authCookie = data.optString("authcookie");
                        PassportManager2.requestWithCallback(true, "", "", authCookie, callback);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Initiates fingerprint authentication challenge.
     */
    public void authenticateFido(int type, UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().requestFidoAuth(cookie, type);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                JSONObject data = json.optJSONObject("data");
                // Anything other than the success code with a data object is reported at once.
                // Otherwise the fido string and the stored needVerify flag go to
                // FidoClient.authenticate.
                if (!"A00000".equals(code) || data == null) {
                    if (callback != null) {
                        callback.onLoginError(code, msg);
                    }
                    return;
                }
                String fidoJson = data.optString("fido");
                FidoClient.authenticate(fidoJson, getInstance().isNeedVerify(), new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // Only the literal result "success" counts. Any other result reports the
                        // server's code and msg captured earlier, which at this point are the
                        // success code and its message.
                        if ("success".equals(result)) {
                            if (callback != null) {
                                callback.onLoginSuccess();
                            }
                        } else if (callback != null) {
                            callback.onLoginError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Checks if fingerprint authentication is available.
     */
    public void checkFidoAvailable(int type, UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().checkFido(cookie, type);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                // FidoPrefs' availability flag is set true on success and false on an error code
                // or a transport failure, so each completed request overwrites it.
                if ("A00000".equals(code)) {
                    FidoPrefs.setFingerAvailable(true);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                    return;
                }
                FidoPrefs.setFingerAvailable(false);
                if (callback != null) {
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                FidoPrefs.setFingerAvailable(false);
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Starts fingerprint registration flow.
     */
    public void startFidoRegister(String content, String userId, int type, UserInfoCallback2 callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().requestUaf(userId, content, type);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject json) {
                String code = json.optString("code");
                String msg = json.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String rawFidoJson = data.optString("fido");
                        // needVerify is set before the fido string is parsed, so it changes even
                        // when that parse throws and the caller gets an error.
                        int needVerifyFlag = data.optInt("needVerify");
                        LoginSessionStore.this.setNeedVerify(needVerifyFlag == 1);
                        try {
                            String uafRequest = new JSONObject(rawFidoJson).optString("uafRequest");
                            LoginSessionStore.this.setDeviceId(uafRequest);
                            if (callback != null) {
                                callback.onLoginSuccess();
                            }
                            // The return skips the error call. A JSONException falls through to
                            // onLoginError with the success code and message.
                            return;
                        } catch (JSONException exception) {
                            SdkLogger.log("RegisterManager--->", exception.getMessage());
                        }
                    }
                }
                if (callback != null) {
                    callback.onLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    // --- Simple getters/setters ---

    public void setState(CaptchaInitResult captchaInitResult) {
        state = captchaInitResult;
    }

    /**
     * Returns defaultValue for a null object or an empty value. For example, a missing key makes
     * optString return an empty string, which becomes defaultValue.
     */
    private String optStringOr(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        String v = jsonObject.optString(key);
        return TextUtils.isEmpty(v) ? defaultValue : v;
    }

    /**
     * Saves user state based on response code.
     */
    private void saveUserByCode(String code, JSONObject data) {
        // A switch on a String throws NullPointerException for a null code. The caller in
        // updateAuthCookie passes json.optString, which yields a string even when the key is
        // absent.
        switch (code) {
            case "P00801":
                if (data != null) {
                    // P00801 stores token, phone and area_code, each defaulting to an empty
                    // string, as AccountManager's ticket, secret and nonce.
                    AccountManager.getInstance().setTicket(optStringOr(data, "token", ""), true);
                    AccountManager.getInstance().setSecret(optStringOr(data, "phone", ""));
                    AccountManager.getInstance().setNonce(optStringOr(data, "area_code", ""));
                    break;
                }
                break;
            case "P00807":
                if (data != null) {
                    // P00807 stores the data string as AccountManager's SMS code. That is the
                    // value verifyPhone, bindPhone, refreshAuthCookie and the four send methods
                    // read.
                    AccountManager.getInstance().setSmsCode(optStringOr(data, "data", ""));
                    break;
                }
                break;
            case "P00223": {
                JSONObject dataWrapper = data.optJSONObject("data");
                // P00223 clears the login helper and challengeId first, so a response without
                // nested data leaves both null rather than holding values from an earlier answer.
                AccountManager.getInstance().setLoginHelper((CheckEnvResult) null);
                getInstance().setChallengeId((String) null);
                if (dataWrapper != null && dataWrapper.optJSONObject("data") != null) {
                    JSONObject inner = dataWrapper.optJSONObject("data");
                    CheckEnvResult logoutStatus = new CheckEnvResult();
                    logoutStatus.token = inner.optString("token");
                    logoutStatus.setLevel(inner.optInt("level"));
                    logoutStatus.setAuthType(inner.optInt("auth_type"));
                    AccountManager.getInstance().setLoginHelper(logoutStatus);
                    getInstance().setChallengeId(logoutStatus.token);
                }
                break;
            }
            // P00908 and any code not listed here leave all state unchanged.
            case "P00908":
                break;
        }
    }

    public String getTempToken() {
        return tempToken;
    }

    /**
     * The token the account-cancelling page (LogoutFragment) verifies with, kept apart from the
     * temp token.
     */
    public String getInspectToken() {
        return inspectToken;
    }

    public void setInspectToken(String s) {
        inspectToken = s;
    }

    public void setTempToken(String s) {
        tempToken = s;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String s) {
        challengeId = s;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String s) {
        regionCode = s;
    }

    public String getPendingPhone() {
        return pendingPhone;
    }

    public void setPendingPhone(String s) {
        pendingPhone = s;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String s) {
        deviceId = s;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }
}
