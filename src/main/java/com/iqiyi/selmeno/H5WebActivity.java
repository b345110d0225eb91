/*
 * Hosts a JS-bridge web view for a URL passed by intent, with an optional title, and lets the page
 * close the screen with a token result. The static launchers build the intent. onCreate reads the
 * type, URL and title back, picks the lite or normal layout and wires the bridge listener. It then
 * loads the URL after RequestParams.buildTauthcookieUrl rewrites it.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class H5WebActivity extends AccountBaseActivity implements View.OnClickListener {
    public static final String EXTRA_H5_TYPE = "H5TYPE";
    public static final String EXTRA_H5_URL = "H5URL";
    public static final String EXTRA_H5_TITLE = "H5TITLE";
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_TITLE_ONLY = 1;
    public static final int TYPE_LITE = 2;
    public static final int TYPE_FULLSCREEN = 3;
    private int displayType;
    private String url;
    private String title;
    private JsBridgeWebView webView;
    private TextView titleText;
    private TextView backButton;
    private RelativeLayout titleLayout;

    /**
     * Both public launchers use TYPE_PLAIN; they differ only in whether a default title is passed.
     */
    public static void launch(Context context, String url) {
        startH5Activity(context, url, TYPE_PLAIN, null);
    }

    public static void launchWithTitle(Context context, String url, String defaultTitle) {
        startH5Activity(context, url, TYPE_PLAIN, defaultTitle);
    }

    private static void startH5Activity(Context context, String url, int displayType, String defaultTitle) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra(EXTRA_H5_TYPE, displayType);
        intent.putExtra(EXTRA_H5_URL, url);
        intent.putExtra(EXTRA_H5_TITLE, defaultTitle);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayType = ScreenshotUtil.getIntExtraSafe(getIntent(), EXTRA_H5_TYPE, TYPE_PLAIN);
        url = ScreenshotUtil.getStringExtraSafe(getIntent(), EXTRA_H5_URL);
        title = ScreenshotUtil.getStringExtraSafe(getIntent(), EXTRA_H5_TITLE);
        // Lite mode shrinks the web container by a 16:9 area of the screen width. For example,
        // width 1080 gives 1080*9/16 = 607 after integer division, so on a 2340-pixel-tall screen
        // the container is 1733 pixels high.
        if (displayType == TYPE_LITE) {
            ImmersiveHelper.get(this).init();
            setContentView(org.velreren.android.video.ui.account.R.layout.psdk_pwebview_lite);
            RelativeLayout wv = (RelativeLayout) findViewById(org.velreren.android.video.ui.account.R.id.rl_wv);
            ViewGroup.LayoutParams params = wv.getLayoutParams();
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = w * 9 / 16;
            params.height = getResources().getDisplayMetrics().heightPixels - h;
            wv.setLayoutParams(params);
        } else {
            setContentView(org.velreren.android.video.ui.account.R.layout.psdk_pwebview);
        }
        webView = (JsBridgeWebView) findViewById(org.velreren.android.video.ui.account.R.id.jssdkWebview);
        titleText = (TextView) findViewById(org.velreren.android.video.ui.account.R.id.phoneTitle);
        backButton = (TextView) findViewById(org.velreren.android.video.ui.account.R.id.phoneTopMyAccountBack);
        backButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(org.velreren.android.video.ui.account.R.id.phoneTitleLayout);
        // Lite mode also switches the title bar to white with black text and a small black back
        // icon.
        if (displayType == TYPE_LITE) {
            titleLayout.setBackgroundColor(Color.WHITE);
            titleText.setTextColor(Color.BLACK);
            backButton.setBackgroundResource(org.velreren.android.video.ui.account.R.drawable.phone_account_back_small_black);
        }
        // An empty or missing title keeps the layout's default text until the page sets one
        // through onSetTitle.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        webView.listener = new JsBridgeWebView.JsBridgeListener() {
            @Override
            public void onClosePage(JSONObject jsonObject) {
                // Only a result of RESULT_OK returns the token, plus inspect_request_type copied
                // from the launching intent (0 when absent); any other close finishes without
                // setting a result.
                if (jsonObject != null && "RESULT_OK".equals(jsonObject.optString("result"))) {
                    String token = jsonObject.optString("token");
                    Intent data = new Intent();
                    data.putExtra("token", token);
                    data.putExtra("inspect_request_type", ScreenshotUtil.getIntExtraSafe(getIntent(), "inspect_request_type", 0));
                    setResult(RESULT_OK, data);
                }
                finish();
            }

            @Override
            public void onSetTitle(String title) {
                titleText.setText(title);
            }
        };
        this.url = RequestParams.buildTauthcookieUrl(this.url);
        webView.loadUrl(this.url);
    }

    @Override
    public void onDestroy() {
        // The immersive helper is released only in lite mode, matching its init in onCreate.
        if (displayType == TYPE_LITE) ImmersiveHelper.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.velreren.android.video.ui.account.R.id.phoneTopMyAccountBack) {
            finish();
        }
    }
}
