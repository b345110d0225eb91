/*
 * Shows the SDK login page in a full-screen activity. onCreate initialises SDK login storage and
 * sets the layout, then initLoginWebView finds the web view, attaches the shared loading views and
 * starts the login page. Activity results are passed on to the web view through onActivityResult.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import org.velreren.android.video.ui.account.R;

public class LoginWebViewActivity extends WebViewActivity {
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportManager2.getStorage().sdkLogin().init();
        setContentView(R.layout.psdk_layout_sapi_webview);

        initLoginWebView();
    }

    /**
     * 功能：初始化界面及加载baidu账户登录界面
     */
    protected void initLoginWebView() {
        // setContentView must already have run, or this lookup returns null.
        webView = (SapiWebView) findViewById(R.id.sapi_webview);

        setupLoadingViews();

        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
            }
        });
        // 设置登录结果监听回调函数
        webView.setAuthorizationListener(authorizationListener);
        // 加载登录页面
        webView.loadLogin(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the web view after the base class has handled it.
        webView.onAuthorizedResult(requestCode, resultCode, data);
    }
}
