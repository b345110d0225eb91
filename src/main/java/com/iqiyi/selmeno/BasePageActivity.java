/*
 * Stays registered on the event bus from onCreate to onDestroy, binds views after each full
 * content replacement, and splits page tracking: stay time follows onStart and onStop, while the
 * ce value, tracker page and MobclickAgent session follow onResume and onPause.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class BasePageActivity extends BaseActivity implements PingBackPageInfo {

  protected Unbinder mUnbinder;

  /** Page Pingback handler */
  private PageStayTracker mPagePbHandler;
  String ce;
  int taskId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPagePbHandler =
        new PageStayTracker(this);
    EventBusHolder.register(this);
    taskId = NetworkApi.getInstance().nextRequestId();
  }

  @Override public void onSetContentView() {
    super.onSetContentView();
    // Rebinds on every setContentView variant, replacing the previous mUnbinder; addContentView
    // does not trigger it.
    mUnbinder = ButterKnife.bind(this);
  }

  @Override protected BaseOverlay onCreateErrorOverlay(Context context) {
    // No retry or direct listeners are attached here, unlike the fragment base.
    return new DefaultErrorOverlay(context);
  }

  @Override public DefaultErrorOverlay getErrorOverlay() {
    return (DefaultErrorOverlay) super.getErrorOverlay();
  }

  @Override public void onResume() {
    super.onResume();

    ce = PingbackConfig2.getParamProvider().newCe();
    // The tracker gets the window's decor view, not the inner content frame.
    PingBackManager.getTracker().setPage(this, getWindow().getDecorView());
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBusHolder.unregister(this);
  }

  @Override public void onStart() {
    super.onStart();
    mPagePbHandler.onPageShow();
  }

  @Override public void onStop() {
    super.onStop();
    mPagePbHandler.onPageHide();
  }

  public int getRxTaskID() {
    return taskId;
  }


  @Override public Map<String, String> onGetPingbackParams() {
    return PingBackManager.newBuilder().build();
  }

  @Override public boolean autoSendPagePingback() {
    return true;
  }

  @Override
  public String getCe() {
    return ce;
  }

  @Override
  public String getRpage() {
    return "";
  }

  @Override public String getS2() {
    return getArgValue("s2");
  }

  @Override public String getS3() {
    return getArgValue("s3");
  }

  @Override public String getS4() {
    return getArgValue("s4");
  }

  /**
   * Reads intent extras: an empty string without an intent, null when the intent lacks the key.
   */
  private String getArgValue(String key) {
    if (getIntent() != null) {
      return getIntent().getStringExtra(key);
    }
    return "";
  }

  @Subscribe public void Empty(Object o) {

  }

}
