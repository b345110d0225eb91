/*
 * Every method follows one path: get the CloseAccountApi module from PassportManager2, build a
 * request, attach an anonymous ResponseCallback, then send it through PassportManager2's provider.
 * The first three methods attach LoginUserUtils' auth cookie; the two that take a password and
 * username send none. Before the UserInfoCallback2 fires, each listener writes the response's data
 * into the AccountManager singleton, and for token-bearing responses into LoginSessionStore, so
 * the callback can read that state directly.
 */
package com.iqiyi.selmeno;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers that each send one CloseAccountApi request and report to a UserInfoCallback2. Code
 * "A00000" gives onLoginSuccess, any other code gives onLoginError with the server's code and
 * message, and a failed request gives onLoginFailure.
 */
public class UserAccountApi {

    /**
     * Sends applyCloseAccount with the cookie, the fixed value "1", type and code; the response
     * handling matches loginByPassword's.
     */
    public static void loginByCode(int type, String code, final UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        CloseAccountApi api = PassportManager2.getModule(CloseAccountApi.class);
        HttpRequest<JSONObject> request = api.applyCloseAccount(cookie, "1", type, code)
                .setListener(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The listener casts the response to JSONObject, so a provider that
                        // delivers any other type throws ClassCastException here.
                        onResponse((JSONObject) response);
                    }

                    public void onResponse(JSONObject response) {
                        String code = response.optString("code");
                        String message = response.optString("msg");
                        JSONObject data = response.optJSONObject("data");
                        AccountManager state = AccountManager.getInstance();
                        // Clearing first means a response without data does not leave a helper
                        // from an earlier request behind.
                        state.setLoginHelper((CheckEnvResult) null);
                        // With data {"token":"t1","level":2,"auth_type":1}, the stored helper gets
                        // token t1, level 2 and auth type 1, and t1 also becomes the session's
                        // temp token.
                        if (data != null) {
                            CheckEnvResult result = new CheckEnvResult();
                            result.token = data.optString("token");
                            result.setLevel(data.optInt("level"));
                            result.setAuthType(data.optInt("auth_type"));
                            state.setLoginHelper(result);
                            LoginSessionStore.getInstance().setTempToken(result.token);
                        }
                        // State is written before this check, so an error code that still carries
                        // data updates the helper and temp token as well.
                        if ("A00000".equals(code)) {
                            callback.onLoginSuccess();
                        } else {
                            callback.onLoginError(code, message);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // A failed request reaches onLoginFailure without touching AccountManager
                        // or LoginSessionStore.
                        callback.onLoginFailure();
                    }
                });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Sends detectResult with the auth cookie and keeps the response's data object as
     * AccountManager's extra JSON.
     */
    public static void fetchUserInfo(final UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        CloseAccountApi api = PassportManager2.getModule(CloseAccountApi.class);
        HttpRequest<JSONObject> request = api.detectResult(cookie);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                onResponse((JSONObject) response);
            }

            public void onResponse(JSONObject response) {
                String code = response.optString("code");
                String message = response.optString("msg");
                JSONObject data = response.optJSONObject("data");
                AccountManager state = AccountManager.getInstance();
                // Stored whatever the code. optJSONObject yields null for a missing or non-object
                // data, and that null is stored too, replacing any earlier value.
                state.setExtraJson(data);
                if ("A00000".equals(code)) {
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginError(code, message);
                }
            }

            @Override
            public void onFailure(Object error) {
                callback.onLoginFailure();
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Sends confirmCloseAccount with the auth cookie and stores the data object, null included, as
     * AccountManager's user JSON before reporting.
     */
    public static void fetchSecurityInfo(final UserInfoCallback2 callback) {
        String cookie = LoginUserUtils.getAuthCookie();
        CloseAccountApi api = PassportManager2.getModule(CloseAccountApi.class);
        HttpRequest<JSONObject> request = api.confirmCloseAccount(cookie);
        request.setListener(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                onResponse((JSONObject) response);
            }

            public void onResponse(JSONObject response) {
                String code = response.optString("code");
                String message = response.optString("msg");
                JSONObject data = response.optJSONObject("data");
                AccountManager state = AccountManager.getInstance();
                state.setUserJson(data);
                if ("A00000".equals(code)) {
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginError(code, message);
                }
            }

            @Override
            public void onFailure(Object error) {
                callback.onLoginFailure();
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Sends cancelCloseAccount with password, username, the fixed "1", type and email, without an
     * auth cookie.
     */
    public static void loginByPassword(String password, String username, int type, String email, final UserInfoCallback2 callback) {
        CloseAccountApi api = PassportManager2.getModule(CloseAccountApi.class);
        HttpRequest<JSONObject> request = api.cancelCloseAccount(password, username, "1", type, email)
                .setListener(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onResponse((JSONObject) response);
                    }

                    public void onResponse(JSONObject response) {
                        String code = response.optString("code");
                        String message = response.optString("msg");
                        JSONObject data = response.optJSONObject("data");
                        AccountManager state = AccountManager.getInstance();
                        state.setLoginHelper((CheckEnvResult) null);
                        if (data != null) {
                            CheckEnvResult result = new CheckEnvResult();
                            result.token = data.optString("token");
                            result.setLevel(data.optInt("level"));
                            result.setAuthType(data.optInt("auth_type"));
                            // The helper is stored before the temp token, so both hold the same
                            // token by the time the callback fires.
                            state.setLoginHelper(result);
                            LoginSessionStore.getInstance().setTempToken(result.token);
                        }
                        if ("A00000".equals(code)) {
                            callback.onLoginSuccess();
                        } else {
                            callback.onLoginError(code, message);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        callback.onLoginFailure();
                    }
                });
        PassportManager2.getProvider().sendRequest(request);
    }

    /**
     * Sends queryProgressStatus with the same arguments as loginByPassword, but the state it
     * writes depends on the code.
     */
    public static void loginAndSyncEvents(String password, String username, int type, String email, final UserInfoCallback2 callback) {
        CloseAccountApi api = PassportManager2.getModule(CloseAccountApi.class);
        HttpRequest<JSONObject> request = api.queryProgressStatus(password, username, "1", type, email)
                .setListener(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onResponse((JSONObject) response);
                    }

                    public void onResponse(JSONObject response) {
                        String code = response.optString("code");
                        String message = response.optString("msg");
                        JSONObject data = response.optJSONObject("data");
                        // Only "G00000" resets and rebuilds the helper and temp token, in the same
                        // way as loginByCode.
                        if ("G00000".equals(code)) {
                            AccountManager state = AccountManager.getInstance();
                            state.setLoginHelper((CheckEnvResult) null);
                            if (data != null) {
                                CheckEnvResult result = new CheckEnvResult();
                                result.token = data.optString("token");
                                result.setLevel(data.optInt("level"));
                                result.setAuthType(data.optInt("auth_type"));
                                state.setLoginHelper(result);
                                LoginSessionStore.getInstance().setTempToken(result.token);
                            }
                        } else if (data != null) {
                            JSONArray events = data.optJSONArray("events");
                            AccountManager state = AccountManager.getInstance();
                            state.setItemArray(events);
                        }
                        // The state branch and this branch test different codes. "A00000" stores
                        // events and reports onLoginSuccess, while "G00000" stores the helper and
                        // reports onLoginError with code G00000.
                        if ("A00000".equals(code)) {
                            callback.onLoginSuccess();
                        } else {
                            callback.onLoginError(code, message);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        callback.onLoginFailure();
                    }
                });
        PassportManager2.getProvider().sendRequest(request);
    }
}
