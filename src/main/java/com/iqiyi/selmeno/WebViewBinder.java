/*
 * Binds views by id into WebViewActivity2's package-private fields and attaches debounced click
 * listeners that call onCloseClicked and onBackClick. The one-argument constructor searches the
 * window's decor view, so it works only after setContentView, as in initViews. unbind clears every
 * bound field and both listeners, and a second call throws.
 */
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
  public WebViewBinder(WebViewActivity2 target)
  {
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public WebViewBinder(final WebViewActivity2 target, View source)
  {
    this.target = target;
    // One lookup serves two uses: the close view becomes closeView and also gets the click
    // listener. findRequiredView throws if the id is missing, and the message names the field and
    // method.
    View view = Utils.findRequiredView(source, R.id.web_close, "field 'mTvClose' and method 'onCloseClicked'");
    target.closeView = Utils.castView(view, R.id.web_close, "field 'mTvClose'", TextView.class);
    this.closeButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not each fire.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onCloseClicked(v);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'mTitleView'", TextView.class);
    target.titleLayout = Utils.findRequiredView(source, R.id.web_title_layout, "field 'mTitleLayout'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.web_loading, "field 'mCircleLoadingView'", CircleLoadingView.class);
    target.webView = Utils.findRequiredViewAsType(source, com.iqiyi.selmeno.debug.R.id.webview, "field 'mWebView'", WebView.class);
    target.netErrorStub = Utils.findRequiredViewAsType(source, R.id.web_net_error, "field 'mNetErrorVs'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.web_back, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onBackClick(v);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    WebViewActivity2 target = this.target;
    // target becomes null only through unbind, so a second unbind fails fast here instead of
    // touching fields that were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.closeView = null;
    target.titleView = null;
    target.titleLayout = null;
    target.loadingView = null;
    target.webView = null;
    target.netErrorStub = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
