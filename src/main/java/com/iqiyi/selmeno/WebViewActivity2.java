package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WebViewActivity2
  extends BaseActivity
{
  public static final String OVERRIDE_LOAD_KEY = "WEB_VIEW_OVERRIDE_LOAD";
  static final String ERROR_PAGE_URL = "file:///android_asset/error_page.html";
  static final String SET_LINK_SCRIPT = "javascript: setLink('%s')";
  private static JoinPoint.StaticPart BACK_CLICK_JOIN_POINT;
  private static JoinPoint.StaticPart CLOSE_CLICK_JOIN_POINT;
  public static String TAG = "WebActivity";
  List<String> allowedDomains = new ArrayList<>();
  @BindView(R.id.web_close)
  TextView closeView;
  final String iqiyiDomain = ".iqiyi.com";
  boolean loadError;
  @BindView(R.id.web_loading)
  CircleLoadingView loadingView;
  @BindView(R.id.web_net_error)
  ViewStub netErrorStub;
  boolean overrideLoad = true;
  final String ppsDomain = ".pps.tv";
  String pendingUrl = "";
  String title;
  @BindView(R.id.web_title)
  TextView titleView;
  @BindView(R.id.web_title_layout)
  View titleLayout;
  final int timeoutSeconds = 10;
  Disposable timeoutSubscription;
  String url;
  @BindView(com.iqiyi.selmeno.debug.R.id.webview)
  WebView webView;
  View errorView;
  boolean showTitleView;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("WebViewActivity.java", WebViewActivity2.class);
    BACK_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onBackClick", "com.iqiyi.selmeno.ui.activity.WebViewActivity", "android.view.View", "v", "",
        "void"), 294);
    CLOSE_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onCloseClicked", "com.iqiyi.selmeno.ui.activity.WebViewActivity", "android.view.View", "v",
        "", "void"), 299);
  }

  public static void start(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
  {
    startWithOverride(paramContext, paramString1, paramString2, paramBoolean, true);
  }

  public static void startWithOverride(Context paramContext, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    Intent localIntent = new Intent(App.get(), WebViewActivity2.class);
    localIntent.putExtra("title", paramString1);
    localIntent.putExtra("WEB_VIEW_SHOW_TITLEVIEW", paramBoolean1);
    localIntent.putExtra("urlString", paramString2);
    localIntent.putExtra(OVERRIDE_LOAD_KEY, paramBoolean2);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    App.get().startActivity(localIntent);
  }
  
  @Override
  public void setTitle(String paramString)
  {
    title = paramString;
    if (showTitleView)
    {
      titleLayout.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(title)) {
        titleView.setText(title);
      }
    }
    else
    {
      titleLayout.setVisibility(View.GONE);
    }
  }
  
  public void showErrorPage()
  {
    if (errorView == null)
    {
      errorView = netErrorStub.inflate();
    }
    errorView.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
  }
  
  public void showWebPage()
  {
    if (errorView == null)
    {
      errorView = netErrorStub.inflate();
    }
    errorView.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
  }
  
  String wrapUrl(String paramString)
  {
    return TextUtils.isEmpty(paramString) ? "about:blank" : paramString;
  }
  
  private static String escapeJsString(String value)
  {
    String text = String.valueOf(value);
    StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))) {
        builder.append(c);
      } else {
        builder.append(String.format("\\u%04x", new Object[] { Integer.valueOf(c) }));
      }
    }
    return builder.toString();
  }
  
  static boolean isErrorPage(String paramString)
  {
    boolean bool = false;
    if (paramString != null)
    {
      paramString = paramString.trim();
      if ((paramString.startsWith("502")) || (paramString.startsWith("404")) || (paramString.startsWith("找不到网页".trim()))) {
        bool = true;
      }
      return bool;
    }
    return false;
  }
  
  @Override
  public void onBackPressed()
  {
    if (webView.getVisibility() == View.VISIBLE)
    {
      if (webView.canGoBack())
      {
        webView.goBack();
        updateBackButton();
      }
      else
      {
        super.finish();
      }
      return;
    }
    super.onBackPressed();
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  void configureWebView()
  {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    
    webView.setWebChromeClient(new WebChromeClient()
    {
      @Override
      public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt)
      {
        super.onProgressChanged(paramAnonymousWebView, paramAnonymousInt);
        WebViewActivity2.this.updateBackButton();
      }
      
      @Override
      public void onReceivedTitle(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (WebViewActivity2.isErrorPage(paramAnonymousString))
        {
          if (!WebViewActivity2.this.loadError)
          {
            WebViewActivity2.this.showErrorPage();
            WebViewActivity2.this.loadError = true;
          }
        }
        else if (WebViewActivity2.this.loadError)
        {
          WebViewActivity2.this.showWebPage();
          WebViewActivity2.this.loadError = false;
        }
        WebViewActivity2.this.updateBackButton();
        if (TextUtils.isEmpty(WebViewActivity2.this.title)) {
          WebViewActivity2.this.setTitle(paramAnonymousString);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        super.onPageFinished(paramAnonymousWebView, paramAnonymousString);
        if (ERROR_PAGE_URL.equalsIgnoreCase(paramAnonymousString)) {
          WebViewActivity2.this.loadUrl(String.format(SET_LINK_SCRIPT, new Object[] { WebViewActivity2.escapeJsString(WebViewActivity2.this.url) }));
        } else {
          WebViewActivity2.this.loadError = false;
          WebViewActivity2.this.loadingView.setVisibility(View.GONE);
        }
        if ((!NetworkUtils.isConnected()) && (paramAnonymousString.contains("http://")))
        {
          WebViewActivity2.this.loadingView.setVisibility(View.GONE);
          if (!WebViewActivity2.this.loadError)
          {
            WebViewActivity2.this.showErrorPage();
            WebViewActivity2.this.loadError = true;
          }
        }
      }
      
      @Override
      public void onReceivedError(WebView paramAnonymousWebView, WebResourceRequest paramAnonymousWebResourceRequest, WebResourceError paramAnonymousWebResourceError)
      {
        super.onReceivedError(paramAnonymousWebView, paramAnonymousWebResourceRequest, paramAnonymousWebResourceError);
        WebViewActivity2.this.loadingView.setVisibility(View.GONE);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (!WebViewActivity2.this.overrideLoad) {
          return false;
        }
        WebViewActivity2.this.loadUrl(paramAnonymousString);
        return true;
      }
    });
    String userAgent = null;
    try
    {
      userAgent = webView.getSettings().getUserAgentString();
    }
    catch (Throwable ignored)
    {
      // keep the default user agent
    }
    if (userAgent != null)
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append(userAgent).append(" ");
      buffer.append("QYAPP/").append("iqiyinews");
      buffer.append(" ");
      buffer.append("QYAPPVersion/").append("0.11.2");
      webView.getSettings().setUserAgentString(buffer.toString());
    }
  }
  
  void initViews()
  {
    super.setContentView(R.layout.activity_web_view);
    new WebViewBinder(this);
    setTitle(title);
    allowedDomains.add(ppsDomain);
    allowedDomains.add(iqiyiDomain);
    loadingView.setVisibility(View.VISIBLE);
    configureWebView();
    updateBackButton();
    if (!TextUtils.isEmpty(url))
    {
      if (url.startsWith("http://")) {
        DynamicLog.error(TAG, "warning! url =" + url);
      }
      loadUrl(url);
    }
    // hide the loading view if it is still shown after the timeout
    timeoutSubscription = Observable.create(new ObservableOnSubscribe<Object>()
    {
      @Override
      public void subscribe(ObservableEmitter<Object> paramAnonymousEmitter)
        throws Exception
      {
        if (WebViewActivity2.this.loadingView == null) {
          return;
        }
        if (WebViewActivity2.this.loadingView.getVisibility() == View.VISIBLE) {
          WebViewActivity2.this.loadingView.setVisibility(View.GONE);
        }
      }
    }).subscribeOn(AndroidSchedulers.mainThread()).delaySubscription(timeoutSeconds, TimeUnit.SECONDS).subscribe();
  }
  
  void loadUrl(String paramString)
  {
    paramString = wrapUrl(paramString);
    webView.loadUrl(paramString);
  }
  
  // original body of onBackClick, run through the click aspect
  static final void onBackClickAdvice(WebViewActivity2 activity, View view, JoinPoint joinPoint)
  {
    activity.onBackPressed();
  }
  
  @OnClick({R.id.web_back})
  public void onBackClick(View paramView)
  {
    JoinPoint localJoinPoint = Factory.makeJP(BACK_CLICK_JOIN_POINT, this, this, paramView);
    ViewClickAspect.getInstance().aroundViewClick(new WebViewBackClickContinuation(new Object[] { this, paramView, localJoinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  // original body of onCloseClicked, run through the click aspect
  static final void onCloseClickAdvice(WebViewActivity2 activity, View view, JoinPoint joinPoint)
  {
    activity.finish();
  }
  
  @OnClick({R.id.web_close})
  public void onCloseClicked(View paramView)
  {
    JoinPoint localJoinPoint = Factory.makeJP(CLOSE_CLICK_JOIN_POINT, this, this, paramView);
    ViewClickAspect.getInstance().aroundViewClick(new WebViewCloseClickContinuation(new Object[] { this, paramView, localJoinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    readIntentExtras();
    initViews();
  }
  
  @Override
  public void onDestroy()
  {
    try
    {
      if (webView != null)
      {
        ((ViewGroup)webView.getParent()).removeView(webView);
        webView.clearHistory();
        webView.clearCache(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
      }
      if ((timeoutSubscription != null) && (!timeoutSubscription.isDisposed())) {
        timeoutSubscription.dispose();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    webView.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    webView.onResume();
  }
  
  void readIntentExtras()
  {
    try
    {
      if (super.getIntent() != null)
      {
        title = super.getIntent().getStringExtra("title");
        url = super.getIntent().getStringExtra("urlString");
        showTitleView = super.getIntent().getBooleanExtra("WEB_VIEW_SHOW_TITLEVIEW", false);
        overrideLoad = super.getIntent().getBooleanExtra(OVERRIDE_LOAD_KEY, true);
        pendingUrl = "";
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  void updateBackButton()
  {
    if ((webView != null) && (closeView != null))
    {
      if (webView.canGoBack())
      {
        closeView.setVisibility(View.VISIBLE);
        return;
      }
      closeView.setVisibility(View.GONE);
      return;
    }
  }
}
