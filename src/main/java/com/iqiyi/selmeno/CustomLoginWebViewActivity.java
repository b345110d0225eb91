/*
 * Hosts a SAPI web view that opens a login URL supplied by the caller. onCreate initialises SDK
 * login storage, sets the layout and attaches the shared loading views from WebViewActivity. It
 * then wires the back button to the web history and loads the URL from the intent, together with a
 * parameter list built from the encrypted-mobile and access-token extras.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.video.ui.account.R;

/**
 * 自定义url的登录页承载activity
 *
 */
public class CustomLoginWebViewActivity extends WebViewActivity {

    /**
     * These keys name the intent extras and are also sent as the page's parameter names, so
     * renaming one changes both.
     */
    public static final String CUSTOM_LOGIN_URL_EXTRA = "custom_login_url";
    public static final String ENCRYPTED_MOBILE_EXTRA = "encrypted_mobile";
    public static final String ACCESS_TOKEN_EXTRA = "access_token";
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportManager2.getStorage().sdkLogin().init();
        setContentView(R.layout.psdk_layout_sapi_webview_money);
        webView = (SapiWebView) findViewById(R.id.sapi_webview);

        // Must follow the webView assignment above, because setupLoadingViews uses that field.
        setupLoadingViews();
        
        findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button walks the page history first and leaves the activity only when
				// there is nothing to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					ClickRecorder.getInstance().record(2015, 0);
					finish();
				}
			}
		});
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
        String customUrl = getIntent().getStringExtra(CUSTOM_LOGIN_URL_EXTRA);
        String encryptedMobile = getIntent().getStringExtra(ENCRYPTED_MOBILE_EXTRA);
        String accessToken = getIntent().getStringExtra(ACCESS_TOKEN_EXTRA);
        List paramList = new ArrayList();
        // Empty or missing extras are skipped; with only an access token supplied, the list holds
        // a single access_token pair.
        if (!TextUtils.isEmpty(encryptedMobile)) {
        	paramList.add(new BasicNameValuePair(ENCRYPTED_MOBILE_EXTRA, encryptedMobile));
        }
        if (!TextUtils.isEmpty(accessToken)) {
        	paramList.add(new BasicNameValuePair(ACCESS_TOKEN_EXTRA, accessToken));
        }

        webView.loadUrl(customUrl, null, paramList);
    }
    
}
