/*
 * Singleton that runs the passport login flows: password, auth-cookie and SMS login, user-info
 * refresh, auth-cookie renewal, account and device checks, and logout. Most requests come from
 * PassportManager2.getLoginModule(), get a listener, are sent through
 * PassportManager2.getProvider(), and are handled by branching on the response code string.
 * Successful logins end in saveLoginResponse, sometimes after completeLoginWithVip fetches VIP
 * data, and syncCookiesForH5 mirrors the stored auth cookie into WebView cookies. Logout clears
 * tokens, cookies and stored login data, and a failed remote logout is saved for
 * retryPendingLogout. Session id, login type and verification state live on the singleton and in
 * preferences.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LoginManager {
    /**
     * Preference store passed to the PassportManager2.getNetwork() reads and writes here, except
     * the verification state, which uses LoginUserUtils.getSharedPrefsName(), and the fallback
     * reads from "default_sharePreference".
     */
    private static final String SHARE_PREFERENCE_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    public static final String ERROR_CODE_LOGIN_NEW_DEVICE = "P00801";
    public static final String ERROR_CODE_BIND_PHONE = "P00803";
    public static final String ERROR_CODE_LOGIN_AREA_CODE_ERROR = "P00908";
    public static final String SNS_LOGIN_TYPE = "SNS_LOGIN_TYPE";
    public static final String INSECURE_ACCOUNT = "insecure_account";

    /**
     * Counter that logout reads and writes back incremented by one on each call.
     */
    private static final String KEY_DEACTIVE_LOGOUT_COUNT = "ACTIVE_LOGOUT_COUNT";
    public static final String KEY_FINGER_USER_ID = "KEY_FINGER_USER_ID";
    public static final String KEY_FINGER_PHONE_NUM = "KEY_FINGER_PHONE_NUM";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile LoginManager instance = null;
    /**
     * -1 until a type is loaded or set; mirrored in preferences under SNS_LOGIN_TYPE.
     */
    private int loginType = -1;
    /**
     * Built lazily by getSessionId and then reused for the life of the singleton.
     */
    private String sessionId;
    /**
     * Device verification result: 1 after an A00000 check, 0 after P00807, -1 for any other code
     * or after clearVerification; persisted under VERIFICATION_STATE.
     */
    private int verificationState = -1;
    private static final String VERIFICATION_STATE = "VERIFICATION_STATE";
    /**
     * Optional observer told of login through onLoginFinished and of logout through logout and
     * notifyLogout; when null nobody is told.
     */
    private PollTask accountListener;

    /**
     * Both persisted values are read at construction, so the first getInstance call already reads
     * preference storage through PassportManager2.
     */
    private LoginManager() {
        loginType = loadLoginType();
        verificationState = loadVerificationState();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static LoginManager getInstance() {
        if (null == instance) {
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void setAccountListener(PollTask accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * The password is encrypted with CryptoUtil before sending, and the session id from
     * getSessionId goes along with the device name and app settings.
     */
    public void loginByPassword(String countryCode, final String account, String password,
        String vcCode, String qrcodePollingToken,
                                final LoginListener listener) {

        String appPackage = StringUtils5.getAppPackage(PassportManager2.getAppContext());
        // A non-empty QR polling token sends flag "1" plus the token; otherwise both fields go as
        // empty strings.
        boolean needQrcodeLogin = !TextUtils.isEmpty(qrcodePollingToken);
        HttpRequest<UserInfo.LoginResponse> req = PassportManager2.getLoginModule().loginByPassword(
                countryCode, account, CryptoUtil.encrypt(password),
                vcCode, getSessionId(),
                PassportManager2.getSettings().getPlatform(), StringUtils5.encode(StringUtils5.getDeviceName()),
                PassportManager2.getSettings().getAppId(), 1, 1,
                "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip", appPackage == null ? "" : appPackage,
                needQrcodeLogin ? "1" : "",
                needQrcodeLogin ? qrcodePollingToken : "",
                "1");

        // LoginResponseParser turns the reply into the LoginResponse that onSuccess casts; the
        // 6000 timeout is set on this request only.
        req.setParser(new LoginResponseParser(0)).setTimeout(6000)
                .setListener(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onResponse((UserInfo.LoginResponse) o);
                    }

                    // Branches on response.code; each branch stores what it needs in
                    // AccountManager before calling the listener, so the values are in place when
                    // the listener runs.
                    public void onResponse(UserInfo.LoginResponse response) {
                        // A null parsed response reports onLoginFailed(null) and stores nothing.
                        if (response == null) {
                            if (listener != null) {
                                listener.onLoginFailed((UserInfo.LoginResponse) null);
                            }
                            return;
                        }
                        AccountManager fs = AccountManager.getInstance();
                        // Runs for every non-null response, before the code check, so the
                        // insecure-account flag is updated even when the login fails.
                        fs.setReady(response.insecure_account == 1);
                        // P00803 keeps the token as the ticket and the typed account name before
                        // onPhoneBound.
                        if (ERROR_CODE_BIND_PHONE.equals(response.code)) {
                            fs.setTicket(response.token, false);
                            fs.setAccountName(account);
                            if (listener != null) {
                                listener.onPhoneBound();
                            }
                        } else if (ERROR_CODE_LOGIN_NEW_DEVICE.equals(response.code)) {
                            fs.setTicket(response.token, false);
                            fs.setSecret(response.newdevice_phone);
                            fs.setNonce(response.newdevice_area_code);
                            fs.setSmsEnabled(response.need_up_msg);
                            fs.setLoginPending(response.recommend_qrcode);
                            fs.setTempCode(response.master_device);
                            if (listener != null) {
                                listener.onNewDeviceVerify();
                            }
                        } else if ("P00807".equals(response.code)) {
                            fs.setSmsCode(response.token);
                            if (null != listener) {
                                listener.onLoginRetry();
                            }
                        } else if (ERROR_CODE_LOGIN_AREA_CODE_ERROR.equals(response.code)) {
                            if (listener != null) {
                                listener.onErrorMessage(response.msg);
                            }
                        } else if ("P00107".equals(response.code)) {
                            // Only imgtype 4 with a listener present sets the authorize path and
                            // redirects; onRedirect receives the response code, not a URL. With no
                            // listener nothing is stored.
                            if (4 == response.imgtype && listener != null) {
                                AccountManager.getInstance().setAuthorizeUrl("/apis/reglogin/mobile_login.action");
                                listener.onRedirect(response.code);
                            } else if (listener != null) {
                                listener.onAccountRestricted(response);
                            }
                        } else if ("P00182".equals(response.code)) {
                            if (null != listener) {
                                listener.onErrorCode(response.code);
                            }
                        } else if("A00000".equals(response.code)) {
                            // msg A00301 routes through completeLoginWithVip, which saves and
                            // calls onLoginSuccess after the VIP request ends; any other msg saves
                            // and reports at once. Both pass false as prior login state, so
                            // saveLoginResponse keeps the given countryCode and account and sends
                            // the login_success pingback.
                            if ("A00301".equals(response.msg)) {
                                completeLoginWithVip(response, countryCode, account, false,
                                        listener, null);
                            } else {
                                saveLoginResponse(response, countryCode, account, false);
                                if (listener != null) {
                                    listener.onLoginSuccess(response);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoginFailed(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        if (null != listener) {
                            listener.onNetworkFailure();
                        }
                    }
                });
        PassportManager2.getProvider().sendRequest(req);
    }

    /**
     * Exchanges the given auth cookie for web cookies, sending app id, app secret and the session
     * id. On code A00000 the raw Set-Cookie header values go to callback.onSuccess; the list is
     * null when the headers map has no Set-Cookie key.
     */
    public void requestCookieHeaders(String auth2, final ResultCallback3<List<String>> callback) {
        SdkConfig sdkconfig = PassportManager2.getSettings();
        String appId = sdkconfig.getAppId();
        String appSecret = sdkconfig.getAppSecret();
        String deviceID = getSessionId();
        HttpRequest<JSONObject> req = PassportManager2.getLoginModule().requestAuthCookie2(
                auth2, appId, appSecret, deviceID, true);
        req.setListener(new ResultListener<JSONObject, Map<String, List<String>>>() {

            @Override
            public void onResult(JSONObject data, Map<String, List<String>> headers) {
                String code = JsonUtil.optString(data, "code");
                if ("A00000".equals(code)) {
                    List<String> cookies = headers.get("Set-Cookie");
                    callback.onSuccess(cookies);
                } else {
                    String errorMsg = JsonUtil.optString(data, "msg");
                    // Other codes pass the reply's msg to onFailure; a transport failure passes an
                    // empty string instead.
                    callback.onFailure(errorMsg);
                }
            }

            @Override
            public void onFailure(Object e) {
                callback.onFailure("");
            }
        });
        PassportManager2.getProvider().sendRequest(req);
    }

    /**
     * Logs in with an auth cookie; when authCookie is empty the stored auth cookie is used
     * instead.
     */
    public void loginByAuthCookie(final boolean isQiyiCookie, final String defaultCountryCode, final String defaultAccount,
                                  String authCookie, final UserInfoCallback2 callback) {
        // Captured before the request so saveLoginResponse knows whether a user was already logged
        // in: true keeps the stored area code and account and skips the login_success pingback.
        final boolean originState = PassportManager2.isLogin();
        final String auth = !StringUtils5.isEmpty(authCookie) ?
                authCookie : LoginUserUtils.getAuthCookie();
        String appPackage = StringUtils5.getAppPackage(PassportManager2.getAppContext());
        HttpRequest<UserInfo.LoginResponse> req = PassportManager2.getLoginModule()
                .loginByAuthCookie(auth, 0,
                        PassportManager2.getSettings().getPlatform(), StringUtils5.encode(StringUtils5.getDeviceName()), 1,
                        "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip,update_items",
                        appPackage == null ? "" : appPackage, "1");

        req.setParser(new LoginResponseParser(0)).setListener(new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                onResponse((UserInfo.LoginResponse) o);
            }

            public void onResponse(UserInfo.LoginResponse responseBean) {
                if (responseBean == null) {
                    if (callback != null) {
                        callback.onLoginError(null, null);
                    }
                    return;
                }
                // Stamped with the cookie that was sent, because saveLoginResponse stores
                // cookie_qencry as the user's auth.
                responseBean.cookie_qencry = auth;
                String countryCode = defaultCountryCode;
                String account = defaultAccount;
                // For a Qiyi cookie whose reply carries a phone, the account becomes that phone
                // with area code 86, overriding the defaults.
                if (isQiyiCookie && !StringUtils5.isEmpty(responseBean.phone)) {
                    countryCode = "86";
                    account = responseBean.phone;
                }

                // Non-A00000 codes report onLoginError(code, msg), a null reply onLoginError(null,
                // null), and a transport failure onLoginFailure, so callers can tell the three
                // apart.
                if (!"A00000".equals(responseBean.code)) {
                    if (callback != null) {
                        callback.onLoginError(responseBean.code, responseBean.msg);
                    }
                    return;
                }
                // Like the password flow, msg A00301 goes through completeLoginWithVip; the
                // captured originState is passed on in both paths.
                if (!"A00301".equals(responseBean.msg)) {
                    saveLoginResponse(responseBean, countryCode, account, originState);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else {
                    completeLoginWithVip(responseBean, countryCode, account, originState, null, callback);
                }
            }

            @Override
            public void onFailure(Object e) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(req);
    }

    /**
     * Verifies an SMS captcha for account and countryCode. The loginType parameter shadows the
     * field and is only passed to the login module; the field is left untouched.
     */
    public void loginBySmsCode(int loginType, String account, String countryCode, String captchaCode,
                               final StateCallback callback) {
        HttpRequest<JSONObject> req = PassportManager2.getLoginModule().loginBySmsCode(
                account, countryCode, captchaCode, loginType, 1, StringUtils5.getDeviceName(),
                        PassportManager2.getSettings().getPlatform(), PassportManager2.getSettings().getAppId());

        req.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                String code = responseBean.optString("code");
                String msg = responseBean.optString("msg");
                if ("A00000".equals(code)) {
                    // An A00000 reply without a data object does not return here and falls through
                    // to onSent(msg) below.
                    JSONObject obj = responseBean.optJSONObject("data");
                    if (null != obj) {
                        String pauthcookie = obj.optString("authcookie");
                        // isNewUser defaults to true when the key is missing.
                        boolean isLQYUser = obj.optBoolean("isNewUser", true);
                        String token = obj.optString("token");
                        // The token is stored in LoginSessionStore before onVerified runs.
                        LoginSessionStore.getInstance().setToken(token);
                        if (callback != null) {
                            callback.onVerified(pauthcookie, isLQYUser);
                        }
                        return;
                    }
                }
                if (ERROR_CODE_LOGIN_AREA_CODE_ERROR.equals(code)) {
                    if (null != callback) {
                        callback.onRejected(msg);
                    }
                } else {
                    if (null != callback) {
                        // P00182 and P00180 prefix the code to the message, e.g. code P00180 with
                        // msg "busy" gives "P00180#busy"; every other code except P00908 sends msg
                        // unchanged.
                        if("P00182".equals(code) ||
                                "P00180".equals(code)) {
                            msg=code+"#"+msg;
                        }
                        callback.onSent(msg);
                    }
                }
            }

            @Override
            public void onFailure(Object e) {
                // A transport failure calls onReady, which takes no arguments.
                if (null != callback) {
                    callback.onReady();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(req);
    }

    /**
     * Re-reads user info with the stored auth cookie; the stored user is updated when it succeeds.
     */
    public void refresh() {
        // All three callback methods are empty, so the only effect is on stored state: the user is
        // updated on success or logged out on an error code.
        refreshUserInfo(new UserInfoCallback2() {
            @Override
            public void onLoginFailure() {
            }

            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
            }
        });
    }

    public void refreshUserInfo(@NonNull final UserInfoCallback2 callback) {
        // A logout that earlier failed to reach the server is resent first, before the login
        // check, so it goes out even when nobody is logged in now.
        retryPendingLogout();
        // With nobody logged in, returns without calling callback.
        if (!PassportManager2.isLogin()) {
            return;
        }
        String appPackage = StringUtils5.getAppPackage(PassportManager2.getAppContext());
        HttpRequest<UserInfo.LoginResponse> requestL = PassportManager2.getLoginModule()
                .loginByAuthCookie(LoginUserUtils.getAuthCookie(), 0,
                        PassportManager2.getSettings().getPlatform(), StringUtils5.encode(StringUtils5.getDeviceName()), 1,
                        "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip, update_items",
                        appPackage == null ? "" : appPackage, "1");
        requestL.setParser(new LoginResponseParser(0))
                .setRetryCount(1)
                .setListener(new ResponseCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        onResponse((UserInfo.LoginResponse) o);
                    }

                    public void onResponse(UserInfo.LoginResponse loginResponse) {
                        String code = null;
                        if (loginResponse != null) {
                            code = loginResponse.code;
                        }

                        // Any code but A00000, or a null response, logs out locally and reports
                        // onLoginError; code and msg are null when the response is null.
                        if (loginResponse != null && "A00000".equals(code)) {
                            // The reply is stamped with the stored cookie so saveLoginResponse
                            // keeps the same auth.
                            loginResponse.cookie_qencry = LoginUserUtils.getAuthCookie();
                            UserInfo userInfo = PassportManager2.getUserInfo();
                            if (!"A00301".equals(loginResponse.msg)) {
                                // Passing true makes saveLoginResponse take area code and account
                                // from the stored user itself and skip the pingback.
                                saveLoginResponse(loginResponse, userInfo.getAreaCode(), userInfo
                                        .getUserAccount(), true);
                                callback.onLoginSuccess();
                            } else {
                                completeLoginWithVip(loginResponse, userInfo.getAreaCode(),
                                        userInfo.getUserAccount(), true, null, callback);
                            }
                        } else {
                            PassportManager2.logout(true);
                            String msg = null;
                            if (loginResponse != null) {
                                msg = loginResponse.msg;
                            }
                            callback.onLoginError(code, msg);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A transport failure leaves the stored user untouched and reports
                        // onLoginFailure.
                        callback.onLoginFailure();
                    }


                });
        PassportManager2.getProvider().sendRequest(requestL);
    }

    /**
     * Builds a new UserInfo from a successful reply and stores it as the logged-in user, replacing
     * the previous one.
     */
    public void saveLoginResponse(UserInfo.LoginResponse responseBean,
                                   String countryCode, String account, boolean originLoginState) {
        // With originLoginState true the countryCode and account arguments are replaced by the
        // stored user's values; false marks a new login and sends the login_success pingback.
        if(originLoginState) {
            countryCode = PassportManager2.getUserInfo().getAreaCode();
            account = PassportManager2.getUserInfo().getUserAccount();
        } else {
            PingbackSender2.sendAct("login_success");
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setAuth(responseBean.cookie_qencry);
        // An empty account takes uname; otherwise phone wins, then email, and with both empty the
        // account stays unset. The account argument itself is never stored.
        if (StringUtils5.isEmpty(account)) {
            userInfo.setUserAccount(responseBean.uname);
        } else {
            if (!StringUtils5.isEmpty(responseBean.phone)) {
                userInfo.setUserAccount(responseBean.phone);
            } else if (!StringUtils5.isEmpty(responseBean.email)) {
                userInfo.setUserAccount(responseBean.email);
            }
        }
        userInfo.setAreaCode(countryCode);
        userInfo.setLastIcon(responseBean.icon);
        userInfo.setLoginResponse(responseBean);
        userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Saved first because the activation check below reads the response back through
        // PassportManager2.getUserInfo().
        PassportManager2.saveUserInfo(userInfo, true);
        // Only activated equal to "1" stores true; null or any other value stores false.
        if (!"1".equals(PassportManager2.getUserInfo().getLoginResponse().activated)) {
            saveMailActivated(false);
        } else {
            saveMailActivated(true);
        }
        // -1 is what logout writes; a login moves it to 0 and leaves any other value alone.
        if (LoginUserUtils.getEmailActivateState() == -1) {
            LoginUserUtils.setEmailActivateState(0);
        }
    }

    private void saveMailActivated(boolean activated) {
        PassportManager2.getNetwork().putBoolean("LOGIN_MAIL_ACTIVATED", activated, SHARE_PREFERENCE_NAME);
    }

    /**
     * Copies Set-Cookie values into the WebView cookie store for .iqiyi.com and .pps.tv. Only the
     * text before the first ';' is kept, so "a=b; Path=/; HttpOnly" sets "a=b" on both domains and
     * drops the attributes.
     */
    private void applyCookies(List<String> cookies) {
        // createInstance must run before CookieSyncManager.getInstance(), which throws when no
        // instance has been created.
        CookieSyncManager.createInstance(PassportManager2.getAppContext());
        CookieManager cm = CookieManager.getInstance();
        for (String s : cookies) {
            String[] snippets = s.split(";");
            cm.setCookie(".iqiyi.com", snippets[0]);
            cm.setCookie(".pps.tv", snippets[0]);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Requests authcookie2 for the given auth cookie and stores it as web cookies.
     * @param uniqueId auth cookie used to request authcookie2
     */
    public void createH5Cookie(String uniqueId, final ResultCallback3<String> callback) {
        // An empty id records a failed sync, wipes all cookies and reports onFailure(null) without
        // sending any request.
        if(TextUtils.isEmpty(uniqueId)) {
            saveLoginState(false);
            clearCookies();
            if(callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        requestCookieHeaders(uniqueId, new ResultCallback3<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // A reply with no Set-Cookie values goes through this object's own onFailure,
                // which clears cookies and passes the message on, and then the failed sync is
                // recorded.
                if (data == null || data.size() == 0) {
                    onFailure("response header without Set-cookie");
                    saveLoginState(false);
                } else {
                    // Cookies are applied before the sync is recorded as successful; the
                    // callback's onSuccess always receives null.
                    applyCookies(data);
                    saveLoginState(true);
                    SdkLogger.log("LoginManager---> ", "acquire authcookie2 successful");
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                clearCookies();
                SdkLogger.log("LoginManager---> ", "acquire authcookie2 failed");
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Records whether the last cookie sync worked; syncCookiesForH5 reads this to decide whether
     * cookies must be rebuilt.
     */
    private void saveLoginState(boolean success) {
        LoginFlags.setRecordSyncCookieResult(success);
    }

    public void clearCookies() {
        // Marks the sync as failed first, then removes every WebView cookie, not only the two
        // domains applyCookies writes.
        saveLoginState(false);
        CookieSyncManager.createInstance(PassportManager2.getAppContext());
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (AndroidRuntimeException e) {
        }
    }

    public void logout(boolean isLogoutNow) {
        // isLogoutNow false with a user logged in tells the server, asynchronously, using the
        // current auth cookie; true skips the server call. The local teardown below runs in every
        // case.
        if (!isLogoutNow && PassportManager2.isLogin()) {
            reportLogoutRemote(LoginUserUtils.getAuthCookie());
        }

        // The counter goes up on every call, whatever isLogoutNow is.
        int count = PassportManager2.getNetwork()
                .getInt(KEY_DEACTIVE_LOGOUT_COUNT, 0, SHARE_PREFERENCE_NAME);
        PassportManager2.getNetwork().putInt(KEY_DEACTIVE_LOGOUT_COUNT, count + 1, SHARE_PREFERENCE_NAME);
        resetTokens();
        // The replacement user keeps only account, area code and last icon, so no auth cookie or
        // login response survives.
        UserInfo userInfo = new UserInfo();

        UserInfo curInfo = PassportManager2.getUserInfo();
        userInfo.setUserAccount(curInfo.getUserAccount());
        userInfo.setAreaCode(curInfo.getAreaCode());
        userInfo.setLastIcon(curInfo.getLastIcon());
        // Runs before setUserInfo because it reads the outgoing user's login response.
        clearFingerprintData(curInfo);
        PassportManager2.setUserInfo(userInfo);

        clearCookies();
        saveMailActivated(false);
        LoginUserUtils.setEmailActivateState(-1);
        PassportManager2.getStorage().sdkLogin().clearLoginRecord();
        PassportManager2.getStorage().sdkLogin().clearThirdPartyToken();
        PassportManager2.getStorage().sdkLogin().clearLoginCache();
        PassportManager2.getStorage().sdkLogin().resetLoginState();
        // Observers get ValueHolder2(2); notifyLogout sends 3 and onLoginFinished sends 1.
        if (PassportManager.getInstance().hasObservers()) {
            PassportManager.getInstance().notifyObservers(new ValueHolder2(2));
        }

        if (null != accountListener) {
            accountListener.onLogout();
        }
    }

    /**
     * With fingerprint enabled, used for login, and a login response present, the user id and
     * phone are written to preferences and marked saved so they outlive the logout; otherwise both
     * entries are blanked.
     */
    private void clearFingerprintData(UserInfo curInfo) {
        boolean isOpenFinger = FidoPrefs.isFingerprintEnabled();
        boolean isFingerLogin = FidoPrefs.isFingerprintLogin();
        if (isOpenFinger && isFingerLogin &&
                curInfo.getLoginResponse() != null) {
            String userId = curInfo.getLoginResponse().getUserId();

            String phone = curInfo.getLoginResponse().phone;
            PassportManager2.getNetwork().putString(KEY_FINGER_USER_ID, userId, SHARE_PREFERENCE_NAME);
            PassportManager2.getNetwork().putString(KEY_FINGER_PHONE_NUM, phone, SHARE_PREFERENCE_NAME);
            FidoPrefs.setFingerprintUserSaved(true);
        } else {
            PassportManager2.getNetwork().putString(KEY_FINGER_USER_ID, "", SHARE_PREFERENCE_NAME);
            PassportManager2.getNetwork().putString(KEY_FINGER_PHONE_NUM, "", SHARE_PREFERENCE_NAME);
        }
    }


    private void resetTokens() {
        clearPassportTokens();
    }

    /**
     * Zeroes the expiry and save time and blanks both tokens in preferences.
     */
    private void clearPassportTokens() {
        Logger.log("LoginManager---> ", (Object) "logout so refresh all token data");
        PassportManager2.getNetwork().putLong("passport_expires_in", 0L, SHARE_PREFERENCE_NAME);
        PassportManager2.getNetwork().putString("passport_refresh_token", "", SHARE_PREFERENCE_NAME);
        PassportManager2.getNetwork().putString("passport_access_token", "", SHARE_PREFERENCE_NAME);
        PassportManager2.getNetwork().putLong("passport_save_time", 0L, SHARE_PREFERENCE_NAME);
    }

    /**
     * Any reply, whatever its code, deletes the pending LOGIN_OUT_INFO entry; a transport failure
     * stores this cookie there for retryPendingLogout. Only one cookie is kept, so a later failure
     * overwrites an earlier one.
     */
    private void reportLogoutRemote(final String cookie) {
        HttpRequest<JSONObject> request =
                PassportManager2.getLoginModule().logout(cookie);

        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                clearLogoutInfo();
            }

            @Override
            public void onFailure(Object e) {
                saveLogoutInfo(cookie);
            }

            private void saveLogoutInfo(String cookie) {
                PassportManager2.getNetwork().putString("LOGIN_OUT_INFO", cookie, SHARE_PREFERENCE_NAME);
            }

            private void clearLogoutInfo() {
                PassportManager2.getNetwork().remove("LOGIN_OUT_INFO", SHARE_PREFERENCE_NAME);
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Called at the start of refreshUserInfo; the saved cookie is removed only when the resent
     * request gets a reply.
     */
    public void retryPendingLogout() {
        final String cookie = PassportManager2.getNetwork().getString("LOGIN_OUT_INFO", null, SHARE_PREFERENCE_NAME);
        if (!StringUtils5.isEmpty(cookie)) {
            reportLogoutRemote(cookie);
        }
    }

    /**
     * Returns without calling callback when nobody is logged in. A00001 or A00005 goes to
     * onLoginError, with a local logout first if logoutFirst is true; every other code, empty
     * included, goes to onLoginSuccess.
     */
    public void checkInsecureAccount(boolean logoutFirst, @NonNull final UserInfoCallback2 callback) {
        if(!PassportManager2.isLogin()) {
            return;
        }

        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().checkAccountStatus(
                LoginUserUtils.getAuthCookie(), INSECURE_ACCOUNT);
        request.setRetryCount(2).setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                String code = responseBean.optString("code");
                // isSuccessCode is true only for A00001 and A00005, and here that result selects
                // the error path.
                if (isSuccessCode(code)) {
                    if (logoutFirst) {
                        PassportManager2.logout(true);
                    }
                    callback.onLoginError(code, responseBean.optString("msg"));
                } else {
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(Object e) {
                callback.onLoginFailure();
            }
        });
        PassportManager2.getProvider().sendRequest(request);

    }

    /**
     * Renews the auth cookie at most once per 24 hours per user, and only when logged in with an
     * app key configured.
     */
    public void renewAuthCookie(String cookie, UserInfoCallback2 callback) {
        if (!PassportManager2.isLogin() || StringUtils5.isEmpty(PassportManager2.getSettings().getAppKey())) {
            return;
        }
        // The key holds the user id, so each user has a separate last-renewal time.
        final String key = "Last_RenewAuthcookie_Time_" + LoginUserUtils.getUserId2();
        // -101 means nothing is stored in the passport store; only then is default_sharePreference
        // read, where a missing value gives 0 and so never blocks renewal.
        long time = PassportManager2.getNetwork().getLong(key, -101L, SHARE_PREFERENCE_NAME);
        if (time == -101L) {
            time = PassportManager2.getNetwork().getLong(key, 0L, "default_sharePreference");
        }
        long current = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; e.g. a renewal stored at 1,000,000 blocks any call
        // made before 87,400,000.
        if (current - time < 24 * 60 * 60 * 1000) {
            return;
        }
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .renewAuthCookie(cookie, PassportManager2.getSettings().getAppId());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                String code = responseBean.optString("code");
                // An empty code reports onLoginFailure and stores no timestamp, so the next call
                // tries again.
                if (StringUtils5.isEmpty(code)) {
                    if (callback != null) {
                        callback.onLoginFailure();
                    }
                } else {
                    // A00001 or A00005 logs out with this class's logout(true), which skips the
                    // server call, then reports onLoginError.
                    if (isSuccessCode(code)) {
                        logout(true);
                        if (callback != null) {
                            PassportManager2.getNetwork().putLong(key, System.currentTimeMillis(), SHARE_PREFERENCE_NAME);
                            callback.onLoginError(code, responseBean.optString("msg"));
                        }
                    } else {
                        // Other codes take the renewed cookie from data; updateAuthCookie ignores
                        // it when empty or unchanged.
                        String newCookie = responseBean.optString("data");
                        if (!StringUtils5.isEmpty(newCookie)) {
                            updateAuthCookie(newCookie);
                        }
                        if (callback != null) {
                            PassportManager2.getNetwork().putLong(key, System.currentTimeMillis(), SHARE_PREFERENCE_NAME);
                            callback.onLoginSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object e) {
                if (callback != null) {
                    callback.onLoginFailure();
                }
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Maps the server code to the verification state: P00807 becomes 0 and A00000 becomes 1, both
     * reported as onLoginSuccess; any other code becomes -1 with onLoginError. A transport failure
     * leaves the state unchanged.
     */
    public void checkDeviceVerification(final UserInfoCallback2 callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .checkDeviceVerification(LoginUserUtils.getAuthCookie());
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseData) {
                String code = responseData.optString("code");
                if ("P00807".equals(code)) {
                    setVerificationState(0);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else if ("A00000".equals(code)) {
                    setVerificationState(1);
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                } else {
                    setVerificationState(-1);
                    if (callback != null) {
                        callback.onLoginError(code, responseData.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Object e) {
                if (null != callback) {
                    callback.onLoginFailure();
                }
            }
        });

        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * True only for A00001 or A00005; callers treat a true result as a reason to report
     * onLoginError.
     */
    private boolean isSuccessCode(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }

    /**
     * Built once from the encoded device id followed by the current time in ms, e.g. encoded id X
     * and clock 1234 give "X1234"; later calls return the cached value.
     */
    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = StringUtils5.encode(PassportManager2.getSettings().getDeviceId()) + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * Replaces cookie_qencry only when a user is logged in and the new cookie is non-empty and
     * differs from the stored one; otherwise returns without change.
     */
    public void updateAuthCookie(String newCookie) {
        if (!PassportManager2.isLogin() || StringUtils5.isEmpty(newCookie) ||
                newCookie.equals(LoginUserUtils.getAuthCookie())) {
            return;
        }
        UserInfo oldInfo = PassportManager2.getUserInfoCopy();
        oldInfo.getLoginResponse().cookie_qencry = newCookie;
        PassportManager2.setUserInfo(oldInfo);
    }

    /**
     * Only notifies: observers get ValueHolder2(3) and accountListener.onLogout runs, but no
     * token, cookie or stored user is cleared, unlike logout.
     */
    public void notifyLogout() {
        if (PassportManager.getInstance().hasObservers()) {
            PassportManager.getInstance().notifyObservers(new ValueHolder2(3));
        }
        if (null != accountListener) {
            accountListener.onLogout();
        }
    }

    /**
     * -101 marks a value missing from the passport store; only then is default_sharePreference
     * read. A ClassCastException there, from a non-int value, yields -1. A found value other than
     * -1 is copied into the passport store, so later loads find it there.
     */
    private int loadLoginType() {
        int value = PassportManager2.getNetwork().getInt(SNS_LOGIN_TYPE, -101, SHARE_PREFERENCE_NAME);
        if (value == -101) {
            try {
                value = PassportManager2.getNetwork().getInt(SNS_LOGIN_TYPE, -1, "default_sharePreference");
            } catch (ClassCastException e) {
                return -1;
            }
            if (value != -1) {
                PassportManager2.getNetwork().putInt(SNS_LOGIN_TYPE, value, SHARE_PREFERENCE_NAME);
            }
        }
        return value;
    }

    /**
     * Updates the cached value and the stored copy together, so a new instance loads the same
     * type.
     */
    public void setLoginType(int type) {
        loginType = type;
        PassportManager2.getNetwork().putInt(SNS_LOGIN_TYPE, type, SHARE_PREFERENCE_NAME);
    }

    public int getLoginType() {
        return loginType;
    }

    public int getVerificationState() {
        // A logged-in user whose phone is not unbound is promoted to 1 and that is persisted,
        // whatever the last check said; otherwise the cached value is returned.
        if(verificationState != 1 && PassportManager2.isLogin() && !LoginUserUtils.isPhoneUnbound()) {
            setVerificationState(1);
        }
        return verificationState;
    }

    public void setVerificationState(int state) {
        verificationState = state;
        // Stored under LoginUserUtils.getSharedPrefsName(), not the passport store used for the
        // other values here.
        PassportManager2.getNetwork().putInt(VERIFICATION_STATE, state, LoginUserUtils.getSharedPrefsName());
    }

    /**
     * Forgets the device verification result; -1 is the state before any check.
     */
    public void clearVerification() {
        setVerificationState(-1);
    }

    private int loadVerificationState() {
        return PassportManager2.getNetwork().getInt(VERIFICATION_STATE, -1, LoginUserUtils.getSharedPrefsName());
    }

    /**
     * Fetches VIP types for the reply and copies tennisVip and vip onto it, then saves and reports
     * the login. A result that is not a LoginResponse counts as failure; on failure both VIP codes
     * are set to A00301 and the login is still saved and reported.
     */
    public void completeLoginWithVip(final UserInfo.LoginResponse response,
                                      final String countryCode, final String account,
                                      final boolean currentState, final LoginListener listener,
                                      final UserInfoCallback2 callback) {
        AccountApiHelper.fetchVipTypes(response, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof UserInfo.LoginResponse) {
                    UserInfo.LoginResponse data = (UserInfo.LoginResponse) o;
                    response.tennisVip = data.tennisVip;
                    response.vip = data.vip;
                    complete();
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Object e) {
                response.tennisVip.code = "A00301";
                response.vip.code = "A00301";
                complete();
            }

            private void complete() {
                saveLoginResponse(response, countryCode, account, currentState);
                // listener wins when both are given; only one of them is called.
                if (listener != null) {
                    listener.onLoginSuccess(response);
                } else if(callback != null){
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Sends the stored auth cookie and the app id held in appPackage; a transport failure calls
     * onAccountInfo(null), so the callback must accept null.
     */
    public void fetchAccountInfo(final AccountCallbacks.AccountQueryCallback callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        String appPackage = PassportManager2.getSettings().getAppId();
        HttpRequest<AccountInfo> request = PassportManager2.getLoginModule()
                .getAccountInfo(cookie, appPackage);
        request.setParser(new AccountInfoParser2())
                .setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((AccountInfo) o);
            }

            public void onResponse(AccountInfo accountInfo) {
                callback.onAccountInfo(accountInfo);
            }

            @Override
            public void onFailure(Object e) {
                callback.onAccountInfo(null);
            }
        });
        PassportManager2.getProvider().sendRequest(request);

    }

    /**
     * Sends the stored auth cookie and app id; the reply and any failure are ignored.
     */
    public void refreshSession() {
        String cookie = LoginUserUtils.getAuthCookie();
        String appPackage = PassportManager2.getSettings().getAppId();
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule()
                .refreshSession(cookie, appPackage);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            @Override
            public void onFailure(Object e) {
            }

            public void onResponse(JSONObject responseBean) {
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Every outcome reports through callback.onFailure(code, msg, authcookie): A00000 with data
     * gives (null, null, authcookie), P00606 gives (code, null, null), other codes (code, msg,
     * null), a transport failure all nulls. A00000 without data calls nothing.
     */
    public void fetchAuthCookieByCode(String linkCode, final AccountCallbacks.AccountQueryCallback callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().getAuthCookieByCode(
                LoginUserUtils.getAuthCookie(), linkCode, PassportManager2.getSettings().getAppId());
        request.setListener(new ResponseCallback(){

            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                String code = responseBean.optString("code");
                if("A00000".equals(code)) {
                    JSONObject obj = responseBean.optJSONObject("data");
                    if(null != obj) {
                        String otherAuth = obj.optString("authcookie");
                        callback.onFailure(null, null, otherAuth);
                    }
                } else if("P00606".equals(code)){
                    callback.onFailure(code,null,null);
                } else{
                    callback.onFailure(code, responseBean.optString("msg"),null);
                }
            }

            @Override
            public void onFailure(Object e) {
                callback.onFailure(null,null,null);
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * vcCode is encrypted before sending. A00000 with data passes the new authcookie to onSuccess
     * and without data calls nothing; other codes pass msg to onFailure, and a transport failure
     * passes null.
     */
    public void exchangeAuthCookie(String account, String countryCode, String captchaCode, String vcCode, final ResponseCallback callback) {
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().exchangeAuthCookie(
                LoginUserUtils.getAuthCookie(), account, countryCode, captchaCode, CryptoUtil.encrypt(vcCode),
                "1", String.valueOf(30),PassportManager2.getSettings().getAppId());
        request.setListener(new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject responseBean) {
                String code = responseBean.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject obj = responseBean.optJSONObject("data");
                    if (null != obj) {
                        String pauthcookie = obj.optString("authcookie");
                        callback.onSuccess(pauthcookie);
                    }
                } else {
                    callback.onFailure(responseBean.optString("msg"));
                }
            }

            @Override
            public void onFailure(Object e) {
                callback.onFailure(null);
            }
        });
        PassportManager2.getProvider().sendRequest(request);

    }

    public void syncCookiesForH5(final String oldAuthCookie, UserInfo info, boolean keep) {
        String uniqueId = null;
        // With no logged-in user or no cookie_qencry, all cookies are cleared and onLoginFinished
        // runs at once.
        if (info == null || info.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            clearCookies();
            onLoginFinished(keep);
            return;
        }
        if (info.getLoginResponse() != null) {
            uniqueId = info.getLoginResponse().cookie_qencry;
        }

        if (TextUtils.isEmpty(uniqueId)) {
            clearCookies();
            onLoginFinished(keep);
            return;
        }

        // Cookies are rebuilt when the last sync was not recorded as successful or the auth cookie
        // differs from oldAuthCookie; either outcome of createH5Cookie ends in
        // onLoginFinished(keep).
        if (!LoginFlags.isRecordSyncCookieResult() || !uniqueId.equals(oldAuthCookie)) {
            getInstance().createH5Cookie(uniqueId, new ResultCallback3<String>() {
                @Override
                public void onSuccess(String data) {
                    SdkLogger.log("LoginManager---> ", "create cookie for h5 successful");
                    onLoginFinished(keep);
                }

                @Override
                public void onFailure(String msg) {
                    SdkLogger.log("LoginManager---> ", "create cookie for h5 failed");
                    onLoginFinished(keep);
                }
            });
        }
    }

    /**
     * keep false does nothing. Otherwise observers get ValueHolder2(1), accountListener.onLogin
     * runs, and any pending login listener on AccountManager runs if not expired and is then
     * cleared so it fires only once.
     */
    private void onLoginFinished(boolean keep) {
        if (!keep) {
            return;
        }
        if (PassportManager.getInstance().hasObservers()) {
            PassportManager.getInstance().notifyObservers(new ValueHolder2(1));
        }

        if (null != accountListener) {
            accountListener.onLogin();
        }

        final AccountManager lfs = AccountManager.getInstance();
        if(lfs != null && lfs.getLoginListener() != null) {
            lfs.getLoginListener().runIfNotExpired();
            lfs.setLoginListener((WeakTimeoutCallback) null);
        }
    }
}
