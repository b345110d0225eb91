/*
 * Wires the detail page's nine buttons. Each one is looked up by id as a required view, kept in a
 * field, and given a debouncing click listener that calls the matching FeedDetailActivity method.
 * Two of them reach login: detail_login calls login(), and detail_login_dialog calls login(View).
 * unbind can run once: it removes every listener and drops every reference.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedDetailViewBinder
  implements Unbinder
{
  /**
   * Non-null exactly while bound, so it also serves as the "already cleared" flag in unbind.
   */
  private FeedDetailActivity activity;
  private View loginAltView;
  private View loginView;
  private View logoutView;
  private View navPageView;
  private View needLoginView;
  private View pingbackView;
  private View shareWeChatView;
  private View testBuglyUpgradeView;
  private View testPushSchemeView;
  
  @UiThread
  public FeedDetailViewBinder(FeedDetailActivity target)
  {
    // The decor view is the search root so lookups cover the whole window. The content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public FeedDetailViewBinder(final FeedDetailActivity target, View source)
  {
    this.activity = target;
    // findRequiredView throws when the id is absent, and the description string names the bound
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.detail_bugly_upgrade, "method 'testBuglyUpgrade'");
    this.testBuglyUpgradeView = view;
    // A debouncing listener keeps rapid repeat taps from firing the action twice, and doClick
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.testBuglyUpgrade(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_login, "method 'login'");
    this.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_logout, "method 'logout'");
    this.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_share_wechat, "method 'shareWeChat'");
    this.shareWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.shareWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_pingback, "method 'pingback'");
    this.pingbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.pingback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_nav_page, "method 'navPage'");
    this.navPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.navPage();
      }
    });
    // The dialog button uses the login(View) overload, even though its description reads the same
    // as the page button's.
    view = Utils.findRequiredView(source, R.id.detail_login_dialog, "method 'login'");
    this.loginAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_need_login, "method 'needLogin'");
    this.needLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.needLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_push_scheme, "method 'testPushScheme'");
    this.testPushSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.testPushScheme();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    FeedDetailActivity target = this.activity;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The activity reference is dropped first, so the bound flag flips before the views are
    // cleared.
    this.activity = null;
    // Each listener is removed before its reference is dropped, so a click arriving after unbind
    // no longer reaches the activity.
    this.testBuglyUpgradeView.setOnClickListener(null);
    this.testBuglyUpgradeView = null;
    this.loginView.setOnClickListener(null);
    this.loginView = null;
    this.logoutView.setOnClickListener(null);
    this.logoutView = null;
    this.shareWeChatView.setOnClickListener(null);
    this.shareWeChatView = null;
    this.pingbackView.setOnClickListener(null);
    this.pingbackView = null;
    this.navPageView.setOnClickListener(null);
    this.navPageView = null;
    this.loginAltView.setOnClickListener(null);
    this.loginAltView = null;
    this.needLoginView.setOnClickListener(null);
    this.needLoginView = null;
    this.testPushSchemeView.setOnClickListener(null);
    this.testPushSchemeView = null;
  }
}
