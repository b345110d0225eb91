/*
 * Ties page analytics, event bus registration, view binding and a default error overlay to the
 * fragment lifecycle: the request id and stay tracker are made once in onCreate, registration and
 * binding follow each view, and each page start and stop reports to both trackers.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qiyilib.eventbus.NullEvent;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class BaseFragment extends ToolbarFragment
    implements DefaultErrorOverlay.OnErrorDirectListener, DefaultErrorOverlay.OnErrorRetryListener,TaskIdProvider,PingBackPageInfo {

  protected Unbinder mUnbinder;

  /** Page Pingback handler */
  private PageStayTracker mPagePbHandler;
  String ce;
  int taskId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPagePbHandler = new PageStayTracker(this);
    // Fixed for the fragment's lifetime; getRxTaskID returns this same id.
    taskId = NetworkApi.getInstance().nextRequestId();
  }

  @CallSuper @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registered per view and undone in onDestroyView, so a recreated view registers again.
    EventBusHolder.register(this);
    mUnbinder = ButterKnife.bind(this, view);
  }

  @Override protected BaseOverlay onCreateErrorOverlay(Context context) {
    DefaultErrorOverlay overlay = new DefaultErrorOverlay(context);
    // This fragment receives retry and direct clicks; both handlers below are empty, so subclasses
    // override them to react.
    overlay.setRetryListener(this);
    overlay.setDirectListener(this);
    return overlay;
  }

  /**
   * The cast holds only while onCreateErrorOverlay returns a DefaultErrorOverlay; any other
   * BaseOverlay throws ClassCastException here.
   */
  @Override public DefaultErrorOverlay getErrorOverlay() {
    return (DefaultErrorOverlay) super.getErrorOverlay();
  }

  @CallSuper
  @Override
  public void onPageStart() {
    super.onPageStart();

    // A new ce is made on every page start, before the page is handed to the tracker.
    ce = PingbackConfig2.getParamProvider().newCe();
    PingBackManager.getTracker().setPage(this, getView());
    mPagePbHandler.onPageShow();
    MobclickAgent.onPageStart(getContext(), getClass().getName());

  }

  @CallSuper @Override public void onPageStop() {
    super.onPageStop();
    mPagePbHandler.onPageHide();
    // Ends the MobclickAgent page under the same class-name key that onPageStart used.
    MobclickAgent.onPageEnd(getContext(), getClass().getName());
  }

  @Override
  public void onErrorRetry() {

  }

  @Override
  public void onErrorDirect() {

  }

  @CallSuper
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if(mUnbinder!=null)mUnbinder.unbind();
    EventBusHolder.unregister(this);
  }

  @Override public int getRxTaskID() {
    return taskId;
  }

  @Subscribe(threadMode = ThreadMode.ASYNC) public void onNullEvent(NullEvent event) {
  }

  @Override public Map<String, String> onGetPingbackParams() {
    return PingBackManager.newBuilder().build();
  }

  // return false if you want to custom your Pingback policy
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
   * Gives an empty string when there are no arguments, but null when the arguments lack the key.
   */
  private String getArgValue(String key) {
    if (getArguments() != null) {
      return getArguments().getString(key);
    }
    return "";
  }

}
