/*
 * Page scripts call IqiyiJsBridge.invoke with a JSON string holding a "type" and an optional
 * "request" object. The call is posted to the UI thread, and dispatchMessage maps the type to an
 * internal action. Page initialisation and user sync run only while the current page passes
 * isOwnPage. Close and set-title requests are forwarded to the optional JsBridgeListener from any
 * page. Replies go back through callJsMethod, which wraps the action, result code, message and
 * data and loads them as a call to window.iqiyi.invoke.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView with JavaScript bridge for hybrid mobile interaction.
 * Enables communication between native Android code and web page JavaScript.
 * Handles WebView initialization, login state synchronization, and JS method invocation.
 */
public class JsBridgeWebView extends BaseWebView {
    public static final String TAG = "JSSDKWebView";
    public static final String ACTION_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String ACTION_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String ACTION_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String ACTION_SET_TITLE = "JSBRIDGE_SET_TITLE";
    /**
     * These are internal action codes. Set-title uses the literal 3, and an unknown type leaves
     * -1, which falls to the default branch and does nothing.
     */
    private final int ACTION_INIT = 0;
    private final int ACTION_CLOSE = 1;
    private final int ACTION_SYNC = 2;
    /**
     * Optional; close and title requests are dropped while it is null.
     */
    public JsBridgeListener listener;

    public JsBridgeWebView(Context context) {
        super(context);
        registerJsBridge();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerJsBridge();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerJsBridge();
    }

    @SuppressLint("AddJavascriptInterface")
    private void registerJsBridge() {
        addJavascriptInterface(new JsInvokeBridge(), "IqiyiJsBridge");// 与js方法对应
    }

    /**
     * the callback of js
     */
    class JsInvokeBridge {
        private JsInvokeBridge() {

        }

        @JavascriptInterface
        public void invoke(final String message) {
            // Posted because JavascriptInterface calls arrive off the UI thread, and getUrl and
            // loadUrl must run on it.
            JsBridgeWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(message);
                }
            });
        }
    }

    /**
     * 处理虚拟方法调用(提供给h5)
     */
    private void dispatchMessage(String json) {
        // Invalid JSON, and an empty or missing type, are logged and ignored without a reply to
        // the page. Example: {"type":"JSBRIDGE_SET_TITLE","title":"Help"} maps to action 3 and
        // passes "Help" to onSetTitle; the title is read from the top level, not from "request".
        JSONObject body;
        try {
            body = new JSONObject(json);
        } catch (JSONException err) {
            SdkLogger.logFormatted(TAG, "json error : json = ", json);
            return;
        }
        String virtualAction = body.optString("type");
        if (StringUtils3.isNullOrEmpty(virtualAction)) {
            SdkLogger.log(TAG, "type is empty");
            return;
        }
        SdkLogger.logFormatted(TAG, "json = ", json);
        int action = -1;
        JSONObject requestJson = body.optJSONObject("request");
        switch (virtualAction) {
            case ACTION_INIT_PAGE:
                action = ACTION_INIT;
                break;
            case ACTION_SET_TITLE:
                action = 3;
                break;
            case ACTION_CLOSE_PAGE:
                action = ACTION_CLOSE;
                break;
            case ACTION_SYNC_USER:
                action = ACTION_SYNC;
                break;
            default:
        }
        // the user's cookie and ids go only to, and a new cookie comes only from, pages of the
        // app's own hosts
        if ((action == ACTION_INIT || action == ACTION_SYNC) && !isOwnPage(getUrl())) {
            return;
        }
        // Close hands the listener the raw request object, which may be null.
        switch (action) {
            case ACTION_INIT:
                initPage();
                break;
            case ACTION_CLOSE:
                if (listener != null) {
                    listener.onClosePage(requestJson);
                }
                break;
            case ACTION_SYNC:
                updateUserAuthCookie(requestJson);
                break;
            case 3:
                if (listener != null) {
                    listener.onSetTitle(body.optString("title"));
                }
                break;
            default:
                break;
        }
    }

    protected void initPage() {
        // The user object and the cookie and uid keys are added only when logged in with a
        // non-null login response; device, app and version fields are always added. org.json
        // removes a key whose value is put as null, so a missing email or icon is absent rather
        // than null.
        JSONObject content = new JSONObject();
        JSONObject userInfoJson = new JSONObject();
        try {
            if (PassportManager2.isLogin()) {
                UserInfo.LoginResponse loginResponse = PassportManager2.getUserInfo().getLoginResponse();
                if (loginResponse != null) {
                    userInfoJson.put("uid", loginResponse.getUserId());
                    userInfoJson.put("user_name", loginResponse.uname);
                    userInfoJson.put("email", loginResponse.email);
                    userInfoJson.put("nickname", loginResponse.uname);
                    userInfoJson.put("pru", loginResponse.getUserId());
                    userInfoJson.put("type", loginResponse.accountType);
                    userInfoJson.put("pnickname", loginResponse.uname);
                    userInfoJson.put("env", false);
                    userInfoJson.put("icon", loginResponse.icon);
                    userInfoJson.put("gender", loginResponse.gender);
                    userInfoJson.put("isvip", LoginUserUtils.isVip());
                    if (loginResponse.vip != null) {
                        userInfoJson.put("viplevel", loginResponse.vip.level);
                    }
                    content.put("P00001", loginResponse.cookie_qencry);
                    content.put("P00002", userInfoJson);
                    content.put("P00003", loginResponse.getUserId());
                }
            }
            content.put("type", StringUtils5.isPpsApp(getContext()) ? "pps" : "iqiyi");
            content.put("deviceId", PassportManager2.getSettings().getDeviceId());
            content.put("qyID", PassportManager2.getSettings().getQiyiId());
            content.put("dfp", PassportManager2.getSettings().getFingerPrintId());
            content.put("version", StringUtils5.getVersionName(getContext()));
            content.put("deviceType", "GPhone");
        } catch (JSONException e) {
            SdkLogger.log(TAG, e.getMessage());
        }
        callJsMethod(ACTION_INIT_PAGE, 1, null, content);
    }

    /**
     * Whether url is one of the app's own pages: on RequestParams' trusted hosts, or on the hosts of
     * the account and service pages that the app opens in this view (PassportHelper, PassportClient).
     */
    private static boolean isOwnPage(String url) {
        // A null URL, or one without a host, leaves host null, so only isTrustedUrl can accept it.
        String host = url == null ? null : Uri.parse(url).getHost();
        return RequestParams.isTrustedUrl(url)
                || host != null && (host.endsWith(".videoportal.example") || host.endsWith(".service.example"));
    }

    /**
     * 更新用户信息
     */
    protected void updateUserAuthCookie(JSONObject json) {
        SdkLogger.log(TAG, "updateUserAuthCookie");
        // Returns without any reply to the page when the module answers the bean obtained with 100
        // with false.
        PassportManager.Module reader = PassportManager.getInstance().getPassportModule();
        Boolean isUserInfoReliable = (Boolean) reader.getDataFromModule(PassportExBean.obtain(100));
        if (!isUserInfoReliable) {
            return;
        }
        String authCookie = null;
        if (json != null) {
            authCookie = json.optString("authcookie");
        }
        // A null request or an empty "authcookie" gets result 0 with a message. A present cookie
        // is sent to the module in bean 304, VIP state is marked inactive, and the page gets
        // result 1.
        if (StringUtils3.isNullOrEmpty(authCookie)) {
            callJsMethod(ACTION_SYNC_USER, 0, "authcookie is null", null);
            return;
        }
        PassportExBean bean = PassportExBean.obtain(304);
        bean.authcookie = authCookie;
        reader.sendDataToModule(bean);
        LoginUserUtils.markVipInactive();
        callJsMethod(ACTION_SYNC_USER, 1, null, null);
    }

    /**
     * 回调给h5
     */
    public void callJsMethod(String virtualAction, int result, String errMsg, JSONObject data) {
        // The reply has the shape {"type":..., "response":{"result":..., "msg":..., "data":...}}.
        // A null errMsg or data removes that key, so a plain success reply carries only result.
        JSONObject json = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", errMsg);
            response.put("data", data);
            json.put("type", virtualAction);
            json.put("response", response);
        } catch (JSONException e) {
            SdkLogger.log(TAG, "callJsMethod error : " + e.getMessage());
            return;
        }
        // escape the JSON so it stays inside the single-quoted JS string literal
        String escapedJson = json.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled first so the quote escapes added next are not doubled too.
        // Example: It's becomes It\'s inside the quoted argument.
        String methodJs = "javascript:window.iqiyi.invoke('" + escapedJson + "')";
        SdkLogger.logFormatted(TAG, "callJsMethod : js = ", methodJs);
        loadUrl(methodJs);
    }

    /**
     * Implemented by the host screen; both methods run on the UI thread because dispatchMessage is
     * posted there.
     */
    public interface JsBridgeListener {
        void onSetTitle(String title);

        void onClosePage(JSONObject json);
    }
}
