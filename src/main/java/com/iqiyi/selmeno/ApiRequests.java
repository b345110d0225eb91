/*
 * Builds and sends passport HTTP requests, each on the same pattern. A task object supplies the
 * URL (and for some, a method and params) and also acts as the response parser. The request is
 * marked cacheable, PassportManager2's provider sends it, and the builder returns the URL at once.
 * Both login requests share one response rule: a first reply with code "P01119" reissues the
 * identical request once with retried set, any other reply goes to
 * LoginResultHandler.dispatchResultCode, and a transport failure calls callbacks.onFailure. The
 * user-info request instead reduces a JSON reply to an icon and nickname map.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiRequests {
    /**
     * Public entry that always starts with retried false, so at most two login requests go out per
     * call.
     */
    public static String requestLogin(final String username,final String password,final LoginCallbacks callbacks){
        return requestLogin(username, password, callbacks, false);
    }

    /**
     * The parser both builds the login URL from username and password and parses the reply, so the
     * same instance is the one passed to setParser. Returns the URL of this attempt; a retry's URL
     * is built and sent inside the callback and is not returned to anyone.
     */
    private static String requestLogin(final String username,final String password,final LoginCallbacks callbacks,final boolean retried){
        XiaomiSsoLoginParser parser = new XiaomiSsoLoginParser();
        final String loginUrl = parser.buildXiaomiSsoUrl(username, password);

        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .setUrl(loginUrl)
                .setParser(parser)
                .setShouldCache()
                .setListener(new ResponseCallback<UserInfo.LoginResponse>(){
                    // Retry happens only when retried is false. The second attempt passes true, so
                    // a repeated "P01119" falls through to dispatchResultCode, whose default
                    // branch calls onFailure.
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        // 重试
                        if (!retried && "P01119".equals(response.code)) {
                            requestLogin(username, password, callbacks, true);
                        } else {
                            LoginResultHandler.dispatchResultCode(response.code, response.msg, callbacks);
                        }
                    }

                    @Override
                    public void onFailure(Object errorData) {
                        // The failure data is dropped; callers only learn that the request failed.
                        callbacks.onFailure();
                    }
                });

        PassportManager2.getProvider().sendRequest(request);
        // The URL is returned as soon as the request is handed to the provider, before any
        // callback runs.
        return loginUrl;
    }

    /**
     * Sends an unbind request for the given type. SnsUnbindTask both builds the URL and parses the
     * reply into a String, which goes straight to the caller's listener with no retry or code
     * handling.
     */
    public static String requestByType(int type, ResponseCallback<String> listener) {
        SnsUnbindTask job = new SnsUnbindTask(type);
        String url = job.buildUnbindUrl();

        HttpRequest<String> request = HttpRequest.create(String.class)
                .setUrl(url)
                .setParser(job)
                .setShouldCache()
                .setListener(listener);
        PassportManager2.getProvider().sendRequest(request);
        return url;
    }

    public static String requestLoginByToken(final String token, final LoginCallbacks callbacks) {
        return requestLoginByToken(token, callbacks, false);
    }

    /**
     * Same retry-once flow as requestLogin, but the URL is fixed by WeixinLoginTask and the token
     * travels in the params from buildWeixinParams. Method 1 and a retry count of 1 are set on the
     * request.
     */
    private static String requestLoginByToken(final String token, final LoginCallbacks callbacks, final boolean retried) {
        WeixinLoginTask job = new WeixinLoginTask();
        String url = job.getWeixinCallbackUrl();

        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .setUrl(url)
                .setMethod(1)
                .setParams(job.buildWeixinParams(token))
                .setParser(job)
                .setRetryCount(1)
                .setShouldCache()
                .setListener(new ResponseCallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        if (!retried && "P01119".equals(response.code)) {
                            requestLoginByToken(token, callbacks, true);
                        } else {
                            LoginResultHandler.dispatchResultCode(response.code, response.msg, callbacks);
                        }
                    }

                    @Override
                    public void onFailure(Object errorData) {
                        callbacks.onFailure();
                    }
                });

        PassportManager2.getProvider().sendRequest(request);
        return url;
    }

    /**
     * Fetches a JSONObject from the URL JsonRequest supplies, with retry count 1; the listener
     * receives the parsed object or the failure directly.
     */
    public static String requestJson(ResponseCallback<JSONObject> listener) {
        JsonRequest job = new JsonRequest();
        String url = job.getUrl();

        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .setUrl(url)
                .setParser(job)
                .setRetryCount(1)
                .setShouldCache()
                .setListener(listener);
        PassportManager2.getProvider().sendRequest(request);
        return url;
    }

    /**
     * 获取用户最新的头像和昵称
     */
    public static void requestUserIconAndNickname(String feedOrTypeId, final ResponseCallback<HashMap<String,String>> listener) {
        // The login module builds the request from the current auth cookie, the literal "1", the
        // app code and feedOrTypeId; only the listener is attached here.
        HttpRequest<JSONObject> request = PassportManager2.getLoginModule().createUserInfoRequest(LoginUserUtils.getAuthCookie(), "1", PassportManager2.getSettings().getAppCode(), feedOrTypeId);
        request.setListener(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Success needs both code "A00000" and a "data" object. optString yields "" when
                // icon or nickname is missing, so the map always holds both keys.
                if (obj != null && "A00000".equals(obj.optString("code"))) {
                    JSONObject data = obj.optJSONObject("data");
                    if(data != null){
                        String icon = data.optString("icon");
                        String nickname = data.optString("nickname");

                        HashMap<String,String> result = new HashMap<>();
                        result.put("icon",icon);
                        result.put("nickname",nickname);
                        listener.onSuccess(result);
                        return;
                    }
                }
                // Any other reply, including a null object, goes through this callback's own
                // onFailure, so the listener always sees null error data on failure.
                onFailure(null);
            }

            @Override
            public void onFailure(Object errorData) {
                listener.onFailure(null);
            }
        });
        PassportManager2.getProvider().sendRequest(request);
    }
}
