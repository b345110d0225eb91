/*
 * Web view for passport pages that restyles the inherited progress bar and sends link opening to
 * the storage's clientAction. Both constructors run init after super, so progressBar must already
 * exist by then.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.velreren.android.video.ui.account.R;

public class PassportWebView extends BaseWebView {

    public PassportWebView(Context context) {
        super(context);
        init();
    }

    public PassportWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 替换进度条背景
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    protected void openUrl(WebView view, String url) {
        // The bundle asks clientAction for a webview action with this url and a null title.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        PassportManager2.getStorage().clientAction(bundle);
    }
}
