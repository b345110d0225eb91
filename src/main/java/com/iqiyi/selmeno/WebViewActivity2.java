/*
 * Shows a web page in its own activity. start and startWithOverride put the title, URL, title-bar
 * flag and override flag into an intent; in onCreate, readIntentExtras reads these back before
 * initViews sets the layout, binds views through WebViewBinder, configures the WebView and loads
 * the URL. The chrome and view clients swap the WebView for a lazily inflated error layout based
 * on page titles, connectivity and the bundled error page, tracking the state in loadError. They
 * also keep the close button visible only while history allows going back. Back and close clicks
 * pass through ViewClickAspect as closures, and onDestroy tears down the WebView and cancels the
 * spinner timeout.
 */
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
  /**
   * Intent extra key for overrideLoad; readIntentExtras treats a missing extra as true.
   */
  public static final String OVERRIDE_LOAD_KEY = "WEB_VIEW_OVERRIDE_LOAD";
  /**
   * Bundled error page; onPageFinished matches it case-insensitively and then pushes the
   * activity's url into it with SET_LINK_SCRIPT.
   */
  static final String ERROR_PAGE_URL = "file:///android_asset/error_page.html";
  /**
   * The %s slot receives escapeJsString output, which holds only ASCII letters, digits and
   * backslash-u escapes, so the value cannot close the single-quoted JavaScript string.
   */
  static final String SET_LINK_SCRIPT = "javascript: setLink('%s')";
  /**
   * Built once by the static initializer and reused to make a fresh JoinPoint on every click.
   */
  private static JoinPoint.StaticPart BACK_CLICK_JOIN_POINT;
  private static JoinPoint.StaticPart CLOSE_CLICK_JOIN_POINT;
  public static String TAG = "WebActivity";
  List<String> allowedDomains = new ArrayList<>();
  @BindView(R.id.web_close)
  TextView closeView;
  final String iqiyiDomain = ".iqiyi.com";
  /**
   * True while the error layout is showing in place of the WebView; the callbacks check it so each
   * switch between the two views happens once per change of state.
   */
  boolean loadError;
  @BindView(R.id.web_loading)
  CircleLoadingView loadingView;
  @BindView(R.id.web_net_error)
  ViewStub netErrorStub;
  /**
   * When true, shouldOverrideUrlLoading sends every navigated link back through loadUrl in this
   * WebView.
   */
  boolean overrideLoad = true;
  final String ppsDomain = ".pps.tv";
  String pendingUrl = "";
  /**
   * Title from the intent; while it stays empty, onReceivedTitle copies page titles into it
   * through setTitle.
   */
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
  /**
   * Inflated from netErrorStub by whichever of showErrorPage or showWebPage runs first, then
   * reused, since a ViewStub can inflate only once.
   */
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

  public static void start(Context context, String title, String url, boolean showTitleView)
  {
    startWithOverride(context, title, url, showTitleView, true);
  }

  /**
   * Builds and starts the intent from App.get() rather than the passed context, and always adds
   * FLAG_ACTIVITY_NEW_TASK so the launch does not depend on an Activity starter.
   */
  public static void startWithOverride(Context context, String title, String url, boolean showTitleView, boolean overrideLoad)
  {
    Intent intent = new Intent(App.get(), WebViewActivity2.class);
    intent.putExtra("title", title);
    intent.putExtra("WEB_VIEW_SHOW_TITLEVIEW", showTitleView);
    intent.putExtra("urlString", url);
    intent.putExtra(OVERRIDE_LOAD_KEY, overrideLoad);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    App.get().startActivity(intent);
  }
  
  /**
   * The title is stored even when the bar is hidden, and an empty title shows the bar but keeps
   * titleView's earlier text. titleLayout must already be bound, so this must run after
   * WebViewBinder.
   */
  @Override
  public void setTitle(String title)
  {
    this.title = title;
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
  
  /**
   * A null or empty url becomes about:blank, so the WebView is never handed an empty string.
   */
  String wrapUrl(String url)
  {
    return TextUtils.isEmpty(url) ? "about:blank" : url;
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
  
  /**
   * Trims the title and matches only at its start: " 404 Not Found" counts as an error page,
   * "Error 404" does not, and a null title never does.
   */
  static boolean isErrorPage(String title)
  {
    boolean errorPage = false;
    if (title != null)
    {
      title = title.trim();
      if ((title.startsWith("502")) || (title.startsWith("404")) || (title.startsWith("找不到网页".trim()))) {
        errorPage = true;
      }
      return errorPage;
    }
    return false;
  }
  
  /**
   * While the WebView is visible, back walks its history and finishes the activity only at the
   * first page; when the error layout is up, default back handling applies. onProgressChanged
   * calls updateBackButton again as the earlier page loads.
   */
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
    // JavaScript, DOM storage and databases are enabled, password saving is off, and LOAD_NO_CACHE
    // makes every load skip the cache.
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
      public void onProgressChanged(WebView view, int newProgress)
      {
        super.onProgressChanged(view, newProgress);
        WebViewActivity2.this.updateBackButton();
      }
      
      @Override
      public void onReceivedTitle(WebView view, String title)
      {
        // loadError makes the views switch only when the state changes, so two error titles in a
        // row show the error layout once.
        if (WebViewActivity2.isErrorPage(title))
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
        // Only an empty activity title is filled, so with no intent title the first non-empty page
        // title is kept and later pages leave it alone.
        if (TextUtils.isEmpty(WebViewActivity2.this.title)) {
          WebViewActivity2.this.setTitle(title);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageFinished(WebView view, String url)
      {
        super.onPageFinished(view, url);
        // When the bundled error page finishes, the activity's url is passed to its setLink
        // function; any other finished page clears loadError and hides the spinner.
        if (ERROR_PAGE_URL.equalsIgnoreCase(url)) {
          WebViewActivity2.this.loadUrl(String.format(SET_LINK_SCRIPT, new Object[] { WebViewActivity2.escapeJsString(WebViewActivity2.this.url) }));
        } else {
          WebViewActivity2.this.loadError = false;
          WebViewActivity2.this.loadingView.setVisibility(View.GONE);
        }
        if ((!NetworkUtils.isConnected()) && (url.contains("http://")))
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
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
      {
        super.onReceivedError(view, request, error);
        // Only the spinner is hidden here; switching to the error layout is left to the title and
        // page-finished callbacks.
        WebViewActivity2.this.loadingView.setVisibility(View.GONE);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // Returning false lets the WebView load the link itself; returning true after loadUrl
        // means this activity loads it, passing through wrapUrl.
        if (!WebViewActivity2.this.overrideLoad) {
          return false;
        }
        WebViewActivity2.this.loadUrl(url);
        return true;
      }
    });
    // The default user agent gets app name and version tokens appended; if reading it throws or
    // yields null, the agent is left unchanged.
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
  
  /**
   * Order matters: the layout must exist before the binder searches the decor view, and setTitle
   * and configureWebView use bound fields. An empty url loads nothing, but the timeout still hides
   * the spinner.
   */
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
      // Plain http URLs are logged as a warning and then loaded anyway.
      if (url.startsWith("http://")) {
        DynamicLog.error(TAG, "warning! url =" + url);
      }
      loadUrl(url);
    }
    // hide the loading view if it is still shown after the timeout
    timeoutSubscription = Observable.create(new ObservableOnSubscribe<Object>()
    {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter)
        throws Exception
      {
        // delaySubscription waits out the timeout on RxJava's computation scheduler, and
        // subscribeOn then runs this body on the main thread, where views may be touched. The
        // emitter never signals, so the subscription stays open until onDestroy disposes it.
        if (WebViewActivity2.this.loadingView == null) {
          return;
        }
        if (WebViewActivity2.this.loadingView.getVisibility() == View.VISIBLE) {
          WebViewActivity2.this.loadingView.setVisibility(View.GONE);
        }
      }
    }).subscribeOn(AndroidSchedulers.mainThread()).delaySubscription(timeoutSeconds, TimeUnit.SECONDS).subscribe();
  }
  
  /**
   * Every load goes through wrapUrl, including overridden links and the javascript: call into the
   * error page.
   */
  void loadUrl(String url)
  {
    webView.loadUrl(wrapUrl(url));
  }
  
  // original body of onBackClick, run through the click aspect
  static final void onBackClickAdvice(WebViewActivity2 activity, View view, JoinPoint joinPoint)
  {
    // The on-screen back button follows the same history-then-finish rules as the system back key.
    activity.onBackPressed();
  }
  
  @OnClick({R.id.web_back})
  public void onBackClick(View view)
  {
    // The JoinPoint records this as both this and target, with the view as its argument. This
    // method does not call onBackPressed itself; the back action runs when the aspect runs the
    // closure, which calls onBackClickAdvice.
    JoinPoint joinPoint = Factory.makeJP(BACK_CLICK_JOIN_POINT, this, this, view);
    ViewClickAspect.getInstance().aroundViewClick(new WebViewBackClickContinuation(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  // original body of onCloseClicked, run through the click aspect
  static final void onCloseClickAdvice(WebViewActivity2 activity, View view, JoinPoint joinPoint)
  {
    // Finishes the activity at once, whatever the WebView's history.
    activity.finish();
  }
  
  @OnClick({R.id.web_close})
  public void onCloseClicked(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(CLOSE_CLICK_JOIN_POINT, this, this, view);
    ViewClickAspect.getInstance().aroundViewClick(new WebViewCloseClickContinuation(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Extras are read first because initViews uses title, url, showTitleView and overrideLoad.
    readIntentExtras();
    initViews();
  }
  
  @Override
  public void onDestroy()
  {
    try
    {
      // The WebView is detached from its parent before being cleared and destroyed, and webView is
      // nulled so updateBackButton skips it afterwards. Any exception is printed, and
      // super.onDestroy still runs.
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
    catch (Exception e)
    {
      e.printStackTrace();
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
      // Missing extras leave title and url null, showTitleView false and overrideLoad true; an
      // exception is printed and leaves the earlier field values.
      if (super.getIntent() != null)
      {
        title = super.getIntent().getStringExtra("title");
        url = super.getIntent().getStringExtra("urlString");
        showTitleView = super.getIntent().getBooleanExtra("WEB_VIEW_SHOW_TITLEVIEW", false);
        overrideLoad = super.getIntent().getBooleanExtra(OVERRIDE_LOAD_KEY, true);
        pendingUrl = "";
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  void updateBackButton()
  {
    // Does nothing before binding or after onDestroy nulls webView; otherwise the close button is
    // visible only while the WebView can go back.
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
