package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NzViewBinder
  implements Unbinder
{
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
  public NzViewBinder(FeedDetailActivity paramFeedDetailActivity)
  {
    this(paramFeedDetailActivity, paramFeedDetailActivity.getWindow().getDecorView());
  }
  
  @UiThread
  public NzViewBinder(final FeedDetailActivity paramFeedDetailActivity, View paramView)
  {
    this.activity = paramFeedDetailActivity;
    Object localObject = Utils.findRequiredView(paramView, 2131755262, "method 'testBuglyUpgrade'");
    this.testBuglyUpgradeView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.testBuglyUpgrade(paramAnonymousView);
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755254, "method 'login'");
    this.loginView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.login();
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755256, "method 'logout'");
    this.logoutView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.logout();
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755257, "method 'shareWeChat'");
    this.shareWeChatView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.shareWeChat();
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755258, "method 'pingback'");
    this.pingbackView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.pingback(paramAnonymousView);
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755259, "method 'navPage'");
    this.navPageView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.navPage();
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755255, "method 'login'");
    this.loginAltView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.login(paramAnonymousView);
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755261, "method 'needLogin'");
    this.needLoginView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.needLogin();
      }
    });
    localObject = Utils.findRequiredView(paramView, 2131755263, "method 'testPushScheme'");
    this.testPushSchemeView = ((View)localObject);
    ((View)localObject).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramFeedDetailActivity.testPushScheme();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    FeedDetailActivity localFeedDetailActivity = this.activity;
    if (localFeedDetailActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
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
