/*
 * Loads the SDK bind-server page for the URL passed in the next_url extra. onCreate follows the
 * same order as the other web view activities: initialise SDK login storage, set the layout, find
 * the web view, attach the loading views, set the callbacks, then load.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import org.velreren.android.video.ui.account.R;

/**
 * 携带next_url加载绑定页的webview承载类.
 *
 */
public class NextUrlWebViewActivity extends WebViewActivity {

    public static final String NEXT_URL_KEY = "next_url";
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportManager2.getStorage().sdkLogin().init();
        setContentView(R.layout.psdk_layout_sapi_webview);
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

        webView.setAuthorizationListener(authorizationListener);
        // A missing extra gives null, which is passed straight to the load call.
        String nextUrl = getIntent().getStringExtra(NEXT_URL_KEY);
        webView.loadIqiyiBindServer(nextUrl);
    }

}
