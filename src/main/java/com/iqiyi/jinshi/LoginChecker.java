/*
 * Tries to sign the user in through the Interflow helpers when not already logged in, and reports
 * the outcome to one UserInfoCallback2. It asks InterflowHelper for the other app's user info;
 * only when that bundle reports a login does it fetch an Interflow token and pass it to
 * InterflowApi.requestUserInfo, whose three outcomes are forwarded unchanged. Every other path
 * ends in onLoginError. Each call on the callback is guarded, so a null callback still runs the
 * requests but reports nothing.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.InterflowApi;
import com.iqiyi.selmeno.InterflowHelper;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.TokenCallback;
import com.iqiyi.selmeno.UserInfoCallback;
import com.iqiyi.selmeno.UserInfoCallback2;
import android.os.Bundle;

public class LoginChecker {

    public static void loginIfNeeded(final UserInfoCallback2 callback) {
        if (!PassportManager2.isLogin()) {
            // When Interflow is unavailable, an error is reported whose message says this login is
            // not supported.
            if (InterflowHelper.isInterflowAvailable(PassportManager2.getAppContext())) {
                InterflowHelper.getIqiyiUserInfo(new UserInfoCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                        // If the other app reports not logged in, onLoginError is reported.
                        if (isLogin) {
                            InterflowHelper.getInterflowToken(new TokenCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    InterflowApi.requestUserInfo(token, new UserInfoCallback2() {
                                        @Override
                                        public void onLoginSuccess() {
                                            if (callback != null) {
                                                callback.onLoginSuccess();
                                            }
                                        }

                                        @Override
                                        public void onLoginError(String code, String msg) {
                                            if (callback != null) {
                                                callback.onLoginError(code, msg);
                                            }
                                        }

                                        @Override
                                        public void onLoginFailure() {
                                            if (callback != null) {
                                                callback.onLoginFailure();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    if (callback != null) {
                                        // A failed token fetch and a failed user-info lookup both
                                        // report onLoginError with an empty code and message.
                                        callback.onLoginError("", "");
                                    }
                                }
                            });
                        } else if (callback != null) {
                            callback.onLoginError("", "");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onLoginError("", "");
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onLoginError("", "不支持iqiyi登录");
                }
            }
        } else if (callback != null) {
            // An existing login is also reported through onLoginError, and only its message text
            // tells it apart from a failure.
            callback.onLoginError("", "已经登录");
        }
    }
}
