/*
 * Base activity for the SDK web view screens. A subclass assigns the protected webView field and
 * then calls setupLoadingViews. That method attaches a no-network view and a timeout view, each of
 * which hides itself and reloads the page when tapped, plus a 2 dp horizontal progress bar.
 */
package com.iqiyi.selmeno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.SapiUtils;

import org.velreren.android.video.ui.account.R;

/**
 * 通用webview承载类（设置加载进度条、超时view和无网络view）
 *
 */
public class WebViewActivity extends AccountBaseActivity {
    public static final int WEB_REQUEST_CODE = 111;
    /**
     * Null until a subclass assigns it; setupLoadingViews and both reload handlers use it.
     */
    protected SapiWebView webView;

    protected void setupLoadingViews() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        //No NetWork View or anything you want for setWebView
        final View hintView = mInflater.inflate(R.layout.psdk_load_data_exception_hint, null);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload is posted to the web view, so it runs on the UI thread after the tap
                // has been handled.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        hintView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }

        });

        webView.setNoNetworkView(hintView);

        //超时view
        final View timeoutView = mInflater.inflate(R.layout.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }

        });
        webView.setTimeoutView(timeoutView);

        //进度条
        try {
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // Full parent width, 2 dp converted to pixels by dip2px, placed at position 0,0.
            AbsoluteLayout.LayoutParams abLayoutParams = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, SapiUtils.dip2px(this, 2.0f),
                    0,
                    0);
            progressBar.setLayoutParams(abLayoutParams);
            webView.setProgressBar(progressBar);
        } catch (Throwable e) {
            // 进度条创建失败时忽略
        }
    }
}
