package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewBinder
  implements Unbinder
{
  private WebViewActivity2 target;
  private View closeButton;
  private View backButton;
  
  @UiThread
  public WebViewBinder(WebViewActivity2 paramWebViewActivity2)
  {
    this(paramWebViewActivity2, paramWebViewActivity2.getWindow().getDecorView());
  }
  
  @UiThread
  public WebViewBinder(final WebViewActivity2 paramWebViewActivity2, View paramView)
  {
    this.target = paramWebViewActivity2;
    View localView = Utils.findRequiredView(paramView, R.id.web_close, "field 'mTvClose' and method 'onCloseClicked'");
    paramWebViewActivity2.closeView = Utils.castView(localView, R.id.web_close, "field 'mTvClose'", TextView.class);
    this.closeButton = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramWebViewActivity2.onCloseClicked(paramAnonymousView);
      }
    });
    paramWebViewActivity2.titleView = Utils.findRequiredViewAsType(paramView, R.id.web_title, "field 'mTitleView'", TextView.class);
    paramWebViewActivity2.titleLayout = Utils.findRequiredView(paramView, R.id.web_title_layout, "field 'mTitleLayout'");
    paramWebViewActivity2.loadingView = Utils.findRequiredViewAsType(paramView, R.id.web_loading, "field 'mCircleLoadingView'", CircleLoadingView.class);
    paramWebViewActivity2.webView = Utils.findRequiredViewAsType(paramView, com.iqiyi.selmeno.debug.R.id.webview, "field 'mWebView'", WebView.class);
    paramWebViewActivity2.netErrorStub = Utils.findRequiredViewAsType(paramView, R.id.web_net_error, "field 'mNetErrorVs'", ViewStub.class);
    paramView = Utils.findRequiredView(paramView, R.id.web_back, "method 'onBackClick'");
    backButton = paramView;
    paramView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramWebViewActivity2.onBackClick(paramAnonymousView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    WebViewActivity2 localWebViewActivity2 = target;
    if (localWebViewActivity2 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    localWebViewActivity2.closeView = null;
    localWebViewActivity2.titleView = null;
    localWebViewActivity2.titleLayout = null;
    localWebViewActivity2.loadingView = null;
    localWebViewActivity2.webView = null;
    localWebViewActivity2.netErrorStub = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
