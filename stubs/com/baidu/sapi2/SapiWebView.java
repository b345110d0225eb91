// Stand-in for the Baidu account SDK (sapi2), which no registry serves: its sign-in web view. The Baidu
// sign-in service is not rebuilt; this view loads the pages it is given, shows the progress, no-network
// and timeout views, and signs in to nothing.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SapiWebView extends WebView {

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private OnBackCallback backCallback;
    private OnFinishCallback finishCallback;
    private AuthorizationListener authorizationListener;
    private View noNetworkView;
    private View timeoutView;
    private ProgressBar progressBar;

    public SapiWebView(Context context) {
        this(context, null);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                View shown = errorCode == ERROR_TIMEOUT ? timeoutView : noNetworkView;
                if (shown != null) {
                    shown.setVisibility(View.VISIBLE);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.backCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    public void setNoNetworkView(View view) {
        this.noNetworkView = addOverlay(noNetworkView, view);
    }

    public void setTimeoutView(View view) {
        this.timeoutView = addOverlay(timeoutView, view);
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressBar = addOverlay(progressBar, bar);
    }

    private <T extends View> T addOverlay(T old, T view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view != progressBar && !(view instanceof ProgressBar)) {
                view.setVisibility(View.INVISIBLE);
            }
            addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * The Baidu sign-in page is not available; nothing is loaded.
     */
    public void loadLogin(int type) {
    }

    public void loadIqiyiBindServer(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * Loads url with params appended to its query.
     */
    public void loadUrl(String url, Map<String, String> headers, List<?> params) {
        if (url == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Object p : params) {
                if (p instanceof NameValuePair) {
                    builder.appendQueryParameter(((NameValuePair) p).getName(), ((NameValuePair) p).getValue());
                }
            }
        }
        if (headers != null) {
            loadUrl(builder.build().toString(), headers);
        } else {
            loadUrl(builder.build().toString());
        }
    }

    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }
}
