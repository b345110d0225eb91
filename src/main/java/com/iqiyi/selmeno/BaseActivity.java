/*
 * Wraps every screen in a ToolbarContainer built lazily on the first content call and installed in
 * the window once; later calls only change the children of its inner content frame and notify the
 * window. onCreate must run first, because the content methods use the status bar manager and
 * error overlay it creates.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@SuppressWarnings("ALL")
public class BaseActivity extends AppCompatActivity implements StatusBarHost {

  private StatusBarManager mStatusBarCompat;
  /**
   * True once mDecorView has gone through super.setContentView, so the container is installed only
   * one time.
   */
  private boolean isDecorInstalled;
  private ToolbarHelper mToolbarHelper;
  private BaseOverlay mErrorOverlay;

  /** Containers */
  public ToolbarContainer mDecorView;
  public Toolbar mToolbar;
  public ViewGroup mSignContainer;
  public ViewGroup mContent;
  public View mStatusBar;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mStatusBarCompat = new StatusBarManager(this, this);
    mStatusBarCompat.enableTranslucent();
    // Runs inside onCreate, so a subclass override runs before the subclass's own onCreate body
    // sets any of its fields.
    mErrorOverlay = onCreateErrorOverlay(this);
    mToolbarHelper = new ToolbarHelper();
    mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
      @Override public void onBack() {
        finish();
      }
    });
  }

  public ToolbarContainer getDecorView() {
    return mDecorView;
  }

  /**
   * Clears the frame first, so each call replaces the earlier layout instead of stacking on it.
   */
  @Override public void setContentView(int layoutResID) {
    ensureDecorView();
    mContent.removeAllViews();
    LayoutInflater.from(this).inflate(layoutResID, mContent);
    dispatchContentChanged();
    onSetContentView();
  }

  @Override public void setContentView(View view) {
    ensureDecorView();
    mContent.removeAllViews();
    mContent.addView(view);
    dispatchContentChanged();
    onSetContentView();
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    ensureDecorView();
    mContent.removeAllViews();
    mContent.addView(view, params);
    dispatchContentChanged();
    onSetContentView();
  }

  /**
   * Appends without clearing and skips onSetContentView, so the status bar view is not refreshed
   * here.
   */
  @Override public void addContentView(View view, ViewGroup.LayoutParams params) {
    ensureDecorView();
    mContent.addView(view, params);
    dispatchContentChanged();
  }

  /**
   * The first call installs the whole container via super.setContentView; afterwards it is already
   * in the window, so only onContentChanged is fired for the new children.
   */
  private void dispatchContentChanged() {
    if (!isDecorInstalled) {
      super.setContentView(mDecorView);
      isDecorInstalled = true;
    } else {
      getWindow().getCallback().onContentChanged();
    }
  }

  private void ensureDecorView() {
    // Runs once; mErrorOverlay is used here, so content set before onCreate fails with a
    // NullPointerException.
    if (mDecorView == null) {
      mDecorView = new ToolbarContainer(this);
      mStatusBar = mDecorView.getStatusBar();
      mToolbar = mDecorView.getToolbar();
      mSignContainer = mDecorView.getSignOverlay();
      mContent = new FrameLayout(this);
      mContent.setId(android.R.id.content);
      ToolbarContainer.ToolbarLayoutParams params =
          new ToolbarContainer.ToolbarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      params.setLayer(4096);
      mDecorView.addView(mContent, params);
      // The error overlay is tied to the sign container on this first build only.
      mErrorOverlay.setContainer(mSignContainer);
    }
  }

  /**
   * Runs after each full content replacement; overrides must call super so the status bar view
   * follows the new content.
   */
  @CallSuper public void onSetContentView() {
    mStatusBarCompat.updateStatusBarView();
  }

  @Override public View getStatusBar() {
    return mStatusBar;
  }

  public ToolbarHelper getToolbarHelper() {
    return mToolbarHelper;
  }

  public void setDefaultToolbar() {
    setToolbar(mToolbar);
  }

  public void setToolbar(Toolbar toolbar) {
    setToolbar(toolbar, true);
  }

  /**
   * With autoInit false the toolbar is only stored; the caller must then call init on
   * getToolbarHelper.
   */
  public void setToolbar(Toolbar toolbar, boolean autoInit) {
    mToolbarHelper.setToolbar(toolbar);
    if (autoInit) {
      mToolbarHelper.init();
    }
  }

  public void setToolbarView(View view) {
    mToolbarHelper.setContentView(view);
  }

  public void setToolbarView(int resId) {
    mToolbarHelper.setContentLayoutRes(resId);
  }

  public void addToolbarView(View view) {
    mToolbarHelper.addContentView(view);
  }

  public void addToolbarView(int resId) {
    mToolbarHelper.inflateContent(resId);
  }

  public void setTitle(String title) {
    mToolbarHelper.setTitle(title);
  }

  protected BaseOverlay onCreateErrorOverlay(Context context) {
    return new BaseOverlay(context, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public BaseOverlay getErrorOverlay() {
    return mErrorOverlay;
  }

  public void showError(int state) {
    mErrorOverlay.setState(state);
  }

  public void hideError() {
    mErrorOverlay.detachView();
  }

  @Override public void onResume() {
    super.onResume();
    mStatusBarCompat.setDarkMode();
  }

  /**
   * Returns null unless a subclass overrides it.
   */
  @Override public StatusBarInfo onCreateStatusBarInfo() {
    return null;
  }

}
