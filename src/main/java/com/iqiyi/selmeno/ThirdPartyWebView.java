package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The passport's SNS pages: signing in with one SNS, or binding one to the signed-in account.
 * Both pages end on the passport's thirdparty callback address, which the view reads instead of
 * opening.
 */
public class ThirdPartyWebView extends BaseWebView {

    private static final String CALLBACK_PATH = "/apis/thirdparty/callback.action";

    private LoginCallbacks loginCallback;
    private PageLifecycle bindCallback;
    private int loginType;

    public ThirdPartyWebView(Context context) {
        super(context);
    }

    public ThirdPartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThirdpartyLoginCallback(LoginCallbacks callback) {
        this.loginCallback = callback;
    }

    public void setThirdpartyBindCallback(PageLifecycle callback) {
        this.bindCallback = callback;
    }

    public void loadLoginPage(int type) {
        this.loginType = type;
        loadUrl(buildPageUrl("https://passport.example/apis/sns/login.php?isapp=1", type));
    }

    public void loadBindPage(int type) {
        loadUrl(buildPageUrl("https://passport.example/apis/sns/bind.php?isapp=1&authcookie="
                + LoginUserUtils.getAuthCookie(), type));
    }

    private String buildPageUrl(String base, int type) {
        return RequestParams.buildSignedUrl(base + "&source=" + type
                + "&udid=" + PassportManager2.getSettings().getDeviceId()
                + "&callback=" + Uri.encode("https://passport.example" + CALLBACK_PATH));
    }

    @Override
    protected void openUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null || !path.endsWith(CALLBACK_PATH)) {
            super.openUrl(view, url);
        } else if (bindCallback != null) {
            onBindResult(uri);
        } else if (loginCallback != null) {
            onLoginResult(uri);
        }
    }

    /**
     * The callback carries the SNS account (id, name, token, expiry, union id); the passport signs
     * in with it. Without an account id the SNS refused or the user left.
     */
    private void onLoginResult(Uri uri) {
        String openId = uri.getQueryParameter("ouid");
        if (TextUtils.isEmpty(openId)) {
            loginCallback.onFailure();
            return;
        }
        LoginResultHandler.requestLoginWithParams(loginType, openId, uri.getQueryParameter("ouname"),
                uri.getQueryParameter("atoken"), uri.getQueryParameter("expire"),
                uri.getQueryParameter("unionid"), loginCallback);
    }

    /**
     * A bind changes the user's SNS list, so the user info is read again before success is told.
     */
    private void onBindResult(Uri uri) {
        bindCallback.onPageShow();
        if (!"A00000".equals(uri.getQueryParameter("code"))) {
            bindCallback.onPageDestroy();
            return;
        }
        PassportManager2.requestWithCallback(LoginUserUtils.getAuthCookie(), new UserInfoCallback2() {
            @Override
            public void onLoginFailure() {
                bindCallback.onPageDestroy();
            }

            @Override
            public void onLoginSuccess() {
                bindCallback.onPageHide();
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
                bindCallback.onPageDestroy();
            }
        });
    }
}
