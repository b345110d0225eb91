/*
 * Extends BaseWebView with two JavaScript interfaces, "newDevice" and "bindPhone", through which
 * the loaded page reports a verification or binding result. Each bridge posts its work to the UI
 * thread, updates login state on success, then tells the optional BindResultListener the outcome.
 * loadEmailVerifyPage and loadBindPhonePage choose which page to show. The listener should be set
 * before the page can report back; otherwise the result is dropped.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;

public class BindPhoneWebView extends BaseWebView {
    private BindResultListener bindResultListener;

    public BindPhoneWebView(Context context) {
        super(context);
        registerBindBridges();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerBindBridges();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerBindBridges();
    }

    @SuppressLint("AddJavascriptInterface")
    private void registerBindBridges() {
        addJavascriptInterface(new NewDeviceBridge(), "newDevice");
        addJavascriptInterface(new BindPhoneBridge(), "bindPhone");
    }

    public void loadEmailVerifyPage() {
        loadUrl(LoginUserUtils.getEmailVerifyUrl());
    }

    public void loadBindPhonePage() {
        loadUrl(LoginUserUtils.getBindUrl());
    }

    /**
     * Serves the "newDevice" interface; on success its json carries a full login response that is
     * parsed and stored.
     */
    class NewDeviceBridge {
        @JavascriptInterface
        public void bindResult(final boolean success, final String json) {
            // JavascriptInterface methods run on a background thread, so the work is posted to the
            // UI thread.
            BindPhoneWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Parser mode 1 is passed as is. A null result, or any exception while
                            // parsing or saving, reports false in place of the page's success.
                            UserInfo.LoginResponse response = new LoginResponseParser(1).parseLoginResponse(jsonObject);
                            if (response == null) {
                                if (bindResultListener != null) {
                                    bindResultListener.onBindResult(false);
                                }
                                return;
                            }
                            // The response is saved with the nonce and secret AccountManager
                            // currently holds, and false as the last argument.
                            LoginManager.getInstance().saveLoginResponse(
                                response,
                                AccountManager.getInstance().getNonce(),
                                AccountManager.getInstance().getSecret(),
                                false
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (bindResultListener != null) {
                                bindResultListener.onBindResult(false);
                            }
                            return;
                        }
                    }
                    // Reached when the page reported failure, which passes through unchanged, or
                    // after a successful save.
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

    class BindPhoneBridge {
        @JavascriptInterface
        public void bindResult(final boolean success, final String unused) {
            BindPhoneWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // On success, bind_type of the in-memory login response is set to "3" and
                        // user info is refreshed with the auth cookie and no callback. The
                        // listener below therefore fires without waiting for that refresh.
                        PassportManager2.getUserInfo().getLoginResponse().bind_type = "3";
                        PassportManager2.requestWithCallback(LoginUserUtils.getAuthCookie(), null);
                    }
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

    public void setBindResultListener(BindResultListener listener) {
        this.bindResultListener = listener;
    }

    public interface BindResultListener {
        void onBindResult(boolean success);
    }
}
