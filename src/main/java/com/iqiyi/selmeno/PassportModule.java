/*
 * Routes passport requests that arrive as PassportExBean objects. invoke and process answer
 * synchronous queries through resolveAction, while execute, executeWithCallback, run and
 * runWithCallback send commands through dispatch, which mostly starts asynchronous work and
 * reports to an optional ResultCallback. Each entry point first runs the lazy initializer
 * (runWithCallback skips it for action 313), then checks that the bean's module id matches this
 * module. It releases the bean in a finally block once the synchronous part returns. One instance
 * exists, built on the first getInstance call, and its constructor installs a login registration
 * provider and a static dialog shower.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class PassportModule extends ModuleBase {

    /**
     * Runs once, when SingletonHolder is first initialized. The provider it installs returns a new
     * UserInfoTracker on each getRegistration call. The dialog shower is assigned to a static
     * field of ScreenshotUtil, so it replaces whatever value that field held for every user of it.
     */
    private PassportModule() {
        LoginStateManager.getInstance().setProvider(new LoginStateManager.RegistrationProvider() {
            @Override
            public LoginStateManager.Registration getRegistration() {
                return new UserInfoTracker();
            }
        });
        ScreenshotUtil.instance = new LoginDialogShower() {
            @Override
            public void show(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
                DialogHelper.showSimpleDialog(activity, msg, listener);
            }
        };
    }

    /**
     * The cast means any ModuleBean that is not a PassportExBean throws ClassCastException here;
     * run then goes through runWithCallback with a null callback, so nothing is reported back.
     */
    @Override
    public void execute(ModuleBean bean) {
        run((PassportExBean) bean);
    }

    /**
     * The unchecked cast lets the raw ResultCallback flow into the generic runWithCallback; the
     * values later delivered to it have whatever type each dispatch case passes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void executeWithCallback(ModuleBean bean, ResultCallback callback) {
        runWithCallback((PassportExBean) bean, callback);
    }

    /**
     * Synchronous counterpart of execute: the answer comes from resolveAction, or is null when the
     * bean is addressed elsewhere or its action code is unknown.
     */
    @Override
    public Object invoke(ModuleBean bean) {
        return process((PassportExBean) bean);
    }

    /**
     * Called by the lazy-init task; asks PassportManager for the module named client and forwards
     * to it a ClientExBean built with code 212.
     */
    static void sendClientEvent() {
        ClientExBean bean = new ClientExBean(212);
        PassportManager.getInstance().getModule("client", false).sendDataToModule(bean);
    }

    /**
     * V is chosen by the caller and the cast is unchecked, so a caller expecting the wrong type
     * gets a ClassCastException at its own assignment, not inside this method.
     */
    public <V> V process(PassportExBean bean) {
        // Runs on every call, even for beans that turn out not to be addressed to this module.
        LazyInitializer.initIfNeeded(true);
        try {
            if (!isTargetModule(bean)) {
                return null;
            }
            return (V) resolveAction(bean);
        } finally {
            // Runs on every path, including the early null return, and only after resolveAction
            // has read the fields it needs.
            PassportExBean.release(bean);
        }
    }

    /**
     * Maps each read-only action code to a single getter. Codes absent from the switch fall
     * through to return null, which a caller cannot tell apart from a getter that itself returned
     * null. Cases 125 and 128 read bean.bundle with no null check, so those codes need a bundle.
     * Codes 120, 121, 1200 and 1211 forward bean.isStatic to their getters.
     */
    private Object resolveAction(PassportExBean bean) {
        switch (bean.getAction()) {
        case 100:
            return PassportManager2.isLogin();
        case 101:
            return PassportManager2.getUserInfo();
        case 102:
            return LoginUserUtils.getAuthCookie();
        case 103:
            return LoginUserUtils.getUserId2();
        case 104:
            return LoginUserUtils.getUserName();
        case 105:
            return LoginUserUtils.getUserIcon();
        case 106:
            return LoginUserUtils.getPhone();
        case 107:
            return LoginUserUtils.isVip();
        case 108:
            return LoginUserUtils.getGender();
        case 109:
            return LoginUserUtils.isVipStandard();
        case 110:
            return LoginUserUtils.isVipTypeSix();
        case 111:
            return LoginUserUtils.isNotVipTypeSix();
        case 112:
            return LoginUserUtils.isVipTypeThree();
        case 113:
            return LoginUserUtils.hasActiveVip();
        case 114:
            return LoginUserUtils.isVipStatusNormal();
        case 115:
            return LoginUserUtils.isVipStatusTwo();
        case 116:
            return LoginUserUtils.isVipStatusThree();
        case 117:
            return LoginUserUtils.isPhoneUnbound();
        case 118:
            return LoginUserUtils.isEmailActivated();
        case 119:
            return LoginUserUtils.getVipDeadline();
        case 120:
            return LoginUserUtils.getDomain(bean.isStatic);
        case 121:
            return LoginUserUtils.getDomainUrl(bean.isStatic);
        case 122:
            return LoginUserUtils.getEmailActivateState();
        case 123:
            // Reads the retry count from AccountManager, unlike the neighbouring cases that read
            // from LoginUserUtils.
            return AccountManager.getInstance().getRetryCount();
        case 124:
            return LoginUserUtils.getAccountType();
        case 125:
            return AccountAuthUtils.isAuthorizationAction(bean.bundle
                    .getString("action"));
        case 126:
            return AccountManager.getInstance().isLoginPending();
        case 127:
            // Returns the value that updateState stores with setFromPage when a refresh reports an
            // error.
            return AccountManager.getInstance().getFromPage();
        case 128:
            String cookieUrl = bean.bundle.getString("url");
            return RequestParams.buildTauthcookieUrl(cookieUrl);
        case 129:
            return SdkLogger.getInstance().getLogText();
        case 130:
            return SdkLogger.getInstance().getEntriesReversed();
        case 131:
            return PassportManager2.getSettings().getDeviceId();
        case 132:
            return PassportManager2.getStorage().sdkLogin().getLoginState();
        case 133:
            return LoginUserUtils.isVipTypeSixteen();
        case 227:
            return LoginUserUtils.isTennisVip();
        case 228:
            return LoginUserUtils.isTennisVipStatusThree();
        case 229:
            return LoginUserUtils.getTennisVipDeadline();
        case 230:
            return LoginUserUtils.hasActiveTennisVip();
        case 231:
            return LoginUserUtils.isTennisVipStatusNormal();
        case 232:
            return LoginUserUtils.isTennisVipStatusTwo();
        case 233:
            return LoginUserUtils.hasVipCodeA00301();
        case 239:
            return LoginUserUtils.isVipTypeFour();
        case 241:
            return LoginUserUtils.isFunVip();
        case 242:
            return LoginUserUtils.isFunVipStatusThree();
        case 243:
            return LoginUserUtils.getFunVipDeadline();
        case 244:
            return LoginUserUtils.hasActiveFunVip();
        case 245:
            return LoginUserUtils.isFunVipStatusNormal();
        case 246:
            return LoginUserUtils.isFunVipStatusTwo();
        case 247:
            return LoginUserUtils.getFunVipSurplus();
        case 250:
            return LoginUserUtils.isSportVip();
        case 251:
            return LoginUserUtils.isSportVipStatusThree();
        case 252:
            return LoginUserUtils.getSportVipDeadline();
        case 253:
            return LoginUserUtils.hasActiveSportVip();
        case 254:
            return LoginUserUtils.isSportVipStatusNormal();
        case 255:
            return LoginUserUtils.isSportVipStatusTwo();
        case 256:
            return LoginUserUtils.getSportVipSurplus();
        case 257:
            return LoginUserUtils.isSportVipAutoRenew();
        case 258:
            return LoginUserUtils.getVipTypes();
        case 302:
            return PassportManager2.getUserInfoCopy();
        case 308:
            return LoginManager.getInstance().getSessionId();
        case 309:
            return AccountManager.getInstance().getAuthorizeUrl();
        case 314:
            return AccountManager.getInstance().getLoginFrom();
        case 1200:
            return LoginUserUtils.getLegacyDomain(bean.isStatic);
        case 1211:
            return LoginUserUtils.getLegacyDomainUrl(bean.isStatic);
        }
        return null;
    }

    /**
     * Sends the command with no callback, so it suits only codes whose handler tolerates a null
     * callback, such as 215, 220 or 264.
     */
    public void run(PassportExBean bean) {
        runWithCallback(bean, null);
    }

    /**
     * A null bean, or one addressed elsewhere, reaches the callback as onFail(null). The bean is
     * released as soon as dispatch returns, even though many cases finish later in asynchronous
     * callbacks.
     */
    public <V> void runWithCallback(PassportExBean bean, final ResultCallback<V> callback) {
        // Action 313 is the case that calls PassportManager2.init itself, and it alone skips the
        // lazy initializer; a null bean skips it as well.
        if (bean != null && bean.getAction() != 313) {
            LazyInitializer.initIfNeeded(true);
        }
        try {
            if (isTargetModule(bean)) {
                dispatch(bean, callback);
            } else if (callback != null) {
                callback.onFail(null);
            }
        } finally {
            PassportExBean.release(bean);
        }
    }

    /**
     * The callback may be null for some codes, and most handlers finish asynchronously. Unknown
     * codes report onFail(null) when there is a callback. 2620 is a deliberate no-op, and 262
     * returns early.
     */
    @SuppressWarnings("unchecked")
    private <V> void dispatch(final PassportExBean bean, final ResultCallback<V> callback) {
        switch (bean.getAction()) {
        case 200:
        case 204:
            // Without a callback the refresh still runs, with a null listener, so nothing is
            // reported.
            if (callback == null) {
                PassportManager2.requestWithCallback(bean.authcookie, null);
                break;
            }
            PassportManager2.requestWithCallback(bean.authcookie, new UserInfoCallback2() {

                @Override
                public void onLoginSuccess() {
                    // Success hands over the login response from the user info as it stands once
                    // the request has completed.
                    callback.onSuccess((V) PassportManager2.getUserInfo().getLoginResponse());
                }

                @Override
                public void onLoginFailure() {
                    // Failure passes a freshly obtained, empty PassportExBean rather than null.
                    PassportExBean exBean = PassportExBean.obtain();
                    callback.onFail(exBean);
                }

                @Override
                public void onLoginError(String code, String msg) {
                    // Only msg is kept, wrapped in a new LoginResponse set as errResponse; the
                    // error code is dropped.
                    PassportExBean exBean = PassportExBean.obtain();
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    response.msg = msg;
                    exBean.errResponse = response;
                    callback.onFail(exBean);
                }

            });
            break;
        case 201:
            // The flag is inverted: isStatic true also tells the server about the logout.
            PassportManager2.logout(!bean.isStatic);
            break;
        case 202:
            // 202 logs out locally on an insecure account and 263 does not. Both share updateState.
            updateState(true, callback);
            break;
        case 203:
            // Failure reports nothing, so the callback hears only of success or error; a non-null
            // callback is needed here.
            PassportManager2.requestAsync(new UserInfoCallback2() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess(null);
                }

                @Override
                public void onLoginFailure() {
                }

                @Override
                public void onLoginError(String code, String msg) {
                    callback.onFail(msg);
                }

            });
            break;
        case 205:
            // Only success reaches the callback; failure and error are both ignored.
            InspectApi.verifyStrangeLogin(new UserInfoCallback2() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess(null);
                }

                @Override
                public void onLoginFailure() {
                }

                @Override
                public void onLoginError(String code, String msg) {
                }

            });
            break;
        case 206:
            // bean.contacts is passed through as given. Cases 206, 208 and 225 forward both
            // outcomes unchanged and need a non-null callback.
            InspectApi.getUserInfo(bean.contacts, new ResponseCallback<String>() {

                @Override
                public void onSuccess(String object) {
                    callback.onSuccess((V) object);
                }

                @Override
                public void onFailure(Object object) {
                    callback.onFail(object);
                }

            });
            break;
        case 207:
            // Same refresh as the no-callback form of 200, but using the stored auth cookie
            // instead of one from the bean.
            PassportManager2.requestWithCallback(LoginUserUtils
                            .getAuthCookie(), null);
            break;
        case 208:
            InspectApi.getUserBindInfo(new ResponseCallback<UserBindInfo>() {

                @Override
                public void onSuccess(UserBindInfo object) {
                    callback.onSuccess((V) object);
                }

                @Override
                public void onFailure(Object object) {
                    callback.onFail(object);
                }

            });
            break;
        case 209:
            PassportManager2.requestByToken(bean.authcookie, new UserInfoCallback2() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess(null);
                }

                @Override
                public void onLoginFailure() {
                }

                @Override
                public void onLoginError(String code, String message) {
                    // Error passes code and message together as a Pair, whereas most other cases
                    // pass only msg.
                    callback.onFail(Pair.create(code, message));
                }
            });
            break;
        case 210:
            // Queried only while logged in; otherwise the case does nothing, and it never uses the
            // callback.
            if (PassportManager2.isLogin()) {
                AccountApiHelper.queryVipInfo();
            }
            break;
        case 211:
            // Cases 211, 212 and 236 route the callback through ClickRecorder.wrapCallback instead
            // of calling it directly.
            ClickRecorder.getInstance().record(
                    PassportManager2.getAppContext(),
                    bean.bundle,
                    ClickRecorder.wrapCallback(callback));
            break;
        case 212:
            ClickRecorder.getInstance().recordByCookie(
                    bean.authcookie,
                    PassportManager2.getAppContext(),
                    ClickRecorder.wrapCallback(callback));
            break;
        case 213:
            // Refreshes the profile through the storage's sdkLogin and ignores the callback.
            PassportManager2.getStorage().sdkLogin().refreshProfile();
            break;
        case 214:
            PassportHelper.showLogoutDialog(bean.context, callback);
            break;
        case 215:
            // Every branch checks the callback for null, so this code may be sent through run.
            LoginManager.getInstance().checkDeviceVerification(
                    new UserInfoCallback2() {

                        @Override
                        public void onLoginSuccess() {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onLoginFailure() {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                        }

                        @Override
                        public void onLoginError(String code, String msg) {
                            if (callback != null) {
                                callback.onFail(msg);
                            }
                        }
                    });
            break;
        case 216:
            // Cases 216, 217, 218, 219, 237 and 2180 do nothing when bundle is null, and the
            // callback is then never called.
            if (bean.bundle != null) {
                AccountAuthUtils.scanAccountGuard(bean.bundle.getString("token"), callback);
            }
            break;
        case 217:
            if (bean.bundle != null) {
                AccountAuthUtils.checkDeviceAccount(bean.bundle.getString("token"), callback);
            }
            break;
        case 218:
            if (bean.bundle != null) {
                String action = bean.bundle.getString("action");
                String body = bean.bundle.getString("token");
                int fromType = bean.bundle.getInt("requestCode");
                // msg falls back to null when absent; the other keys use Bundle's defaults, null
                // for strings and 0 for requestCode.
                String cookie = bean.bundle.getString("msg", null);
                AccountAuthUtils.startAuthorization(bean.context, action,
                        body, fromType, cookie);
            }
            break;
        case 219:
            if (bean.bundle != null) {
                int authCode = bean.bundle.getInt("resultCode");
                AccountAuthUtils.onAuthorizationResult(authCode, callback);
            }
            break;
        case 220:
            // Same listener as 2201 but built with the one-argument constructor; the callback is
            // optional.
            AccountManager.getInstance().setLoginListener(
                    new WeakTimeoutCallback<Object>(null) {
                @Override
                public void onRun() {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
            break;
        case 221:
            // Logs out through the storage's sdkLogin with a null argument, separate from the
            // PassportManager2.logout used by 201.
            PassportManager2.getStorage().sdkLogin().logout(null);
            break;
        case 222:
            // Account type 1 succeeds at once with no page steps. Otherwise step codes go to
            // startVerificationPhoneActivity in order: 0 before the check, then 1 on any outcome.
            // A success whose account type is now 1 adds 5 and onSuccess. Other successes give
            // onFail(null) and then 2 or 6. Failure adds 4, and an error adds 3 for code A00101,
            // else 4 with msg.
            if (LoginUserUtils.getAccountType() == 1) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                // Copied before the asynchronous check because runWithCallback releases the bean
                // as soon as dispatch returns.
                final boolean verifyStatic = bean.isStatic;
                PassportHelper.startVerificationPhoneActivity(0, null);
                LoginManager.getInstance().checkDeviceVerification(
                new UserInfoCallback2() {
                    @Override
                    public void onLoginSuccess() {
                        PassportHelper.startVerificationPhoneActivity(1, null);
                        // Re-read after the check rather than reusing the result read before it.
                        if (LoginUserUtils.getAccountType() == 1) {
                            PassportHelper.startVerificationPhoneActivity(5, null);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else  {
                            // isStatic picks outcome code 2 or 6. Both paths report onFail(null)
                            // before the page step.
                            if (verifyStatic) {
                                if (callback != null) {
                                    callback.onFail(null);
                                }
                                PassportHelper.startVerificationPhoneActivity(2, null);
                            } else {
                                if (callback != null) {
                                    callback.onFail(null);
                                }
                                PassportHelper.startVerificationPhoneActivity(6, null);
                            }
                        }
                    }

                    @Override
                    public void onLoginFailure() {
                        PassportHelper.startVerificationPhoneActivity(1, null);
                        PassportHelper.startVerificationPhoneActivity(4, null);
                    }

                    @Override
                    public void onLoginError(String code, String msg) {
                        PassportHelper.startVerificationPhoneActivity(1, null);
                        if ("A00101".equals(code)) {
                            PassportHelper.startVerificationPhoneActivity(3, null);
                        } else {
                            PassportHelper.startVerificationPhoneActivity(4, msg);
                        }
                    }
                            });
            }
            break;
        case 223:
            // Three independent refreshes are started one after another, with no callback.
            InspectApi.fetchDnsConfig();
            InspectApi.fetchStrategy();
            InterflowApi.requestAuthlist();
            break;
        case 224:
            LoginManager.getInstance().clearVerification();
            break;
        case 225:
            MdeviceRequests.getProtectStatus(new ResponseCallback<String>() {

                @Override
                public void onSuccess(String object) {
                    callback.onSuccess((V) object);
                }

                @Override
                public void onFailure(Object object) {
                    callback.onFail(object);
                }

            });
            break;
        case 226:
            // Reads msg and code from bundle with no null check, so this code requires a bundle.
            LogoutActivity.start(bean.context, bean.bundle.getString("msg"), bean.bundle.getString("code"));
            break;
        case 234:
            if (PassportManager2.isLogin()) {
                UserInfo user = PassportManager2.getUserInfo();
                // Held in a final local so the asynchronous callback can still read the vip and
                // tennisVip codes after dispatch has returned.
                final UserInfo.LoginResponse resp = user.getLoginResponse();
                // Logged out reports onFail(null). The return there has the same effect as break.
                LoginManager.getInstance().completeLoginWithVip(resp, user.getAreaCode(),
                        user.getUserAccount(), true, null, new UserInfoCallback2() {

                            @Override
                            public void onLoginSuccess() {
                                // Example: a vip code of A00301 with any tennisVip code gives
                                // onFail with A00301; only when neither code equals it does
                                // onSuccess(null) run. Failure and error stay silent.
                                if (!"A00301".equals(resp.vip.code)
                                        && !"A00301".equals(resp.tennisVip.code)) {
                                    callback.onSuccess(null);
                                } else {
                                    callback.onFail("A00301");
                                }
                            }

                            @Override
                            public void onLoginFailure() {
                            }

                            @Override
                            public void onLoginError(String code, String msg) {
                            }

                        });
            } else {
                callback.onFail(null);
                return;
            }
            break;
        case 235:
            ApiRequests.requestJson(new ResponseCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) {
                    // optString gives an empty string for a missing key. Success needs isBlank to
                    // be false for both values; otherwise onFail receives the four-letter string
                    // null, not a null reference.
                    String token = object.optString("access_token");
                    String phoneNumber = object.optString("phone");
                    if (!ScreenshotUtil.isBlank(token) && !ScreenshotUtil.isBlank(phoneNumber)) {
                        callback.onSuccess((V) object);
                    } else {
                        callback.onFail("null");
                    }

                }

                @Override
                public void onFailure(Object object) {
                    // Logs the failure object under a fixed tag before passing it on unchanged.
                    SdkLogger.log("ACTION_GEN_ATOKEN_PHONE",
                            String.valueOf(object));
                    callback.onFail(object);
                }
            });
            break;
        case 236:
            ClickRecorder.getInstance().recordBundle(bean.bundle, ClickRecorder.wrapCallback(callback));
            break;
        case 237:
            if (bean.bundle != null) {
                AccountAuthUtils.verifyAccount(bean.bundle.getString("token"), callback);
            }
            break;
        case 238:
            // Cached device info answers at once. Only a missing entry triggers a fetch, whose
            // result is stored before reporting, even when that result is null.
            if (DeviceManagerState.getInstance().getMdeviceInfo() == null) {
                MdeviceRequests.fetchMdeviceInfo(new ResponseCallback<MdeviceInfo>() {

                    @Override
                    public void onSuccess(MdeviceInfo object) {
                        DeviceManagerState.getInstance().setMdeviceInfo(object);
                        if (object != null) {
                            // Reports deviceState boxed as an Integer, read back from the state
                            // holder after it has been stored.
                            callback.onSuccess((V) Integer.valueOf(DeviceManagerState.getInstance().getMdeviceInfo().deviceState));
                        } else {
                            callback.onFail(null);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        callback.onFail(null);
                    }
                });
            } else {
                callback.onSuccess((V) Integer.valueOf(DeviceManagerState.getInstance().getMdeviceInfo().deviceState));
            }
            break;
        case 240:
            // Expects a TreeMap under the key treemap; any other serializable value throws
            // ClassCastException here.
            RequestParams.putSignedParams((TreeMap<String, String>) bean.bundle.getSerializable("treemap"));
            break;
        case 259:
            // Registers the callback with AccountManager for a later result, the same way
            // launchLite does.
            notifyCallback(callback);
            break;
        case 261:
            if (FidoPrefs.isFingerprintEnabled()) {
                // need is 1 when verification is needed, else 2; nothing runs unless fingerprint
                // login is enabled.
                int need = 1;
                if (!LoginSessionStore.getInstance().isNeedVerify()) {
                    need = 2;
                }
                LoginSessionStore.getInstance().authenticateFido(need, null);
            }
            break;
        case 262:
            // The cast throws ClassCastException for a non-Activity context; a null context
            // returns. In either case no other work happens.
            if ((Activity) bean.context == null) {
                return;
            }
            break;
        case 263:
            updateState(false, callback);
            break;
        case 264:
            // Unsupported devices succeed with null instead of a status string from queryStatus.
            if (FidoPrefs.isDeviceSupported()) {
                queryStatus(callback);
            } else if (callback != null) {
                callback.onSuccess(null);
            }
            break;
        case 265:
            // Starts from the application context with action 1001 and does not use the callback.
            FingerLoginActivity.launchWithAction(PassportManager2.getAppContext(), 1001);
            break;
        case 266:
            launchLite(callback);
            break;
        case 300:
            // Stores the user info carried by the bean.
            PassportManager2.setUserInfo(bean.userInfo);
            break;
        case 301:
            LoginManager.getInstance().clearVerification();
            break;
        case 303:
            if (PassportManager2.isLogin()) {
                // Passes true only when insecure_account equals 1; nothing is set while logged
                // out.
                AccountManager.getInstance().setReady(
                        PassportManager2.getUserInfo().getLoginResponse().insecure_account == 1);
            }
            break;
        case 304:
            LoginManager.getInstance().updateAuthCookie(bean.authcookie);
            break;
        case 305:
            if (bean.bundle != null) {
                // A missing key reads as 0, so any value other than 1, including absence, sets
                // state 0.
                int status = bean.bundle.getInt("verify_status");
                if (status == 1) {
                    LoginManager.getInstance().setVerificationState(1);
                } else {
                    LoginManager.getInstance().setVerificationState(0);
                }
            }
            break;
        case 306:
            AuthlistManager.refresh(true);
            break;
        case 307:
            // Stores a ModifyPwdCall created with 5 in the shared device manager state.
            DeviceManagerState.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
            break;
        case 310:
            InterflowHelper.silentLogin();
            break;
        case 311: {
            PingbackSender2.sendAct("quick_getphone");
            Context ctx = bean.context;
            PassportManager2.getStorage().sdkLogin()
                    .queryWithContext(ctx, callback);
            break;
        }
        case 312:
            PassportManager2.getProvider().sendRequest(bean.httpRequest);
            break;
        case 313:
            // init must run before registerListener. This action needs no lazy initializer because
            // it performs the initialization itself.
            PassportManager2.init(bean.context, bean.passportConfig);
            PassportManager2.registerListener(bean.passportCallback);
            break;
        case 315:
            // Reads bundle with no null check, like 226 and 316.
            SdkLogger.getInstance().append(bean.bundle.getString("log"));
            break;
        case 316: {
            // Five bundle strings are passed on in this order; missing keys become null.
            String uri = bean.bundle.getString("uri");
            String fcode = bean.bundle.getString("fc");
            String scode = bean.bundle.getString("sc");
            String ecode = bean.bundle.getString("ec");
            String msg = bean.bundle.getString("emsg");
            AccountApiHelper.sendAbnormalPingback(uri, fcode, scode, ecode, msg);
            break;
        }
        case 317:
            // Cancels first, then logs a fixed message under the BaseCommunication tag.
            InspectApi.cancelAuthFromScan(bean.authcookie);
            SdkLogger.log("BaseCommunication", "cancel auth from QR scan");
            break;
        case 1318:
            PassportManager2.clearCache();
            break;
        case 2180:
            if (bean.bundle != null) {
                // Unlike 218, this reads action as an int and passes title and iconUrl strings
                // with no request code.
                int action = bean.bundle.getInt("action");
                String header = bean.bundle.getString("title");
                String body = bean.bundle.getString("iconUrl");
                AccountAuthUtils.startAuthorizationWithCall(bean.context, action, header, body);
            }
            break;
        case 2201:
            AccountManager.getInstance().setLoginListener(
                    new WeakTimeoutCallback<Object>(null, 50000L) {
                @Override
                public void onRun() {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
            break;
        case 2620:
            break;
        default:
            if (callback != null) {
                callback.onFail(null);
            }
        }
    }

    /**
     * When self info is incomplete, the callback is registered with AccountManager before the lite
     * page opens, so the later result reaches it. Otherwise it succeeds at once, and that branch
     * needs a non-null callback.
     */
    private void launchLite(final ResultCallback callback) {
        if (LiteSelfInfoHelper.isSelfInfoIncomplete()) {
            notifyCallback(callback);
            // Opened through ActivityRouter from the application context, with actionid set to 34.
            final QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
            intent.withParams("actionid", 34);
            ActivityRouter.getInstance().start(PassportManager2.getAppContext(), intent);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Wraps the callback in a Callback3 handed to AccountManager. Whatever result arrives is
     * ignored and reported as onSuccess(null), and a null callback is tolerated.
     */
    private void notifyCallback(final ResultCallback callback) {
        AccountManager.getInstance().setCallback(new Callback3<Object>() {
            @Override
            public void onResult(Object res) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    // Reports "1" on success, "2" on error and "3" on failure
    private <V> void queryStatus(final ResultCallback<V> callback) {
        // All three outcomes go through onSuccess with a status string; onFail is never called.
        // authType is 1 when verification is needed, else 2.
        int authType = LoginSessionStore.getInstance().isNeedVerify() ? 1 : 2;
        LoginSessionStore.getInstance().checkFidoAvailable(authType, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess((V) "1");
                }
            }

            @Override
            public void onLoginFailure() {
                if (callback != null) {
                    callback.onSuccess((V) "3");
                }
            }

            @Override
            public void onLoginError(String code, String msg) {
                if (callback != null) {
                    callback.onSuccess((V) "2");
                }
            }
        });
    }

    /**
     * logoutFirst is passed through to requestAsync: true for 202, false for 263. An error stores
     * its code with setFromPage, which action 127 in resolveAction later returns, and then fails
     * with msg. Failure reports nothing, and a non-null callback is needed.
     */
    private void updateState(boolean logoutFirst, final ResultCallback callback) {
        PassportManager2.requestAsync(logoutFirst, new UserInfoCallback2() {

            @Override
            public void onLoginFailure() {
            }

            @Override
            public void onLoginSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onLoginError(String code, String msg) {
                AccountManager.getInstance().setFromPage(code);
                callback.onFail(msg);
            }
        });
    }

    // Only beans addressed to the passport module are handled here
    private boolean isTargetModule(PassportExBean bean) {
        // A null bean is not a target; callers then fail the callback or return null.
        if (bean != null && bean.getModule() == 8388608) {
            return true;
        }
        return false;
    }

    /**
     * The JVM initializes SingletonHolder, and so runs the constructor, only on the first
     * getInstance call; later calls return that same instance.
     */
    public static PassportModule getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static PassportModule instance = new PassportModule();
    }
}
