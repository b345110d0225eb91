/*
 * Configures a WebView for in-app pages: JavaScript on, no cache, no saved passwords or form data,
 * and file-URL cross access off. A thin horizontal progress bar is added as a child view and
 * tracks load progress. Every constructor runs init, so subclasses see a configured view by the
 * time their own constructor body runs. Link clicks are routed through openUrl, which subclasses
 * may override.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class BaseWebView extends WebView {
    public ProgressBar progressBar;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        configureSettings();
        createProgressBar();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again, so a new navigation
                // after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below stops the WebView from handling the navigation itself;
                // openUrl decides, and by default loads the URL in this same view. Exceptions from
                // openUrl are printed and swallowed, and the navigation is still consumed.
                try {
                    openUrl(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // resumeTimers is a global WebView call, so it resumes timers for every WebView in the
        // process, not only this one.
        resumeTimers();
    }

    protected void openUrl(final WebView view, String url) {
        view.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The two file-URL access setters exist only from API 16 on, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                getSettings().setAllowFileAccessFromFileURLs(false);
                getSettings().setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建进度条
     */
    private void createProgressBar() {
        try {
            // Height is 4.0F passed through StringUtils5.dipToPx. If creation throws, the error is
            // printed and progressBar stays null.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtils5.dipToPx(getContext(), 4.0F)));
            this.addView(progressBar);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
