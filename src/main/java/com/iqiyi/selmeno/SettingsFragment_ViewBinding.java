/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up four display views
 * and stores them in the fragment's fields, then finds eight tappable views and attaches listeners
 * that forward each click to a fragment handler. The version row gets a DebouncingOnClickListener,
 * while the others get SingleOnClickListener. unbind reverses all of this by clearing the
 * fragment's fields and the listeners, and it may be called only once.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.IOSSwitchView;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private SettingsFragment target;

  /**
   * Held only so unbind can remove the listeners set here.
   */
  private View versionView;
  private View userInfoView;
  private View feedbackView;
  private View clearCacheView;
  private View privacyView;
  private View recoverView;
  private View unregisterView;
  private View logoutView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or of the wrong type; the quoted string
    // only names the member in that error message.
    target.cacheSizeText = Utils.findRequiredViewAsType(source, R.id.cache_size_text, "field 'mCacheSizeText'", TextView.class);
    target.pushSwitcher = Utils.findRequiredViewAsType(source, R.id.push_switcher, "field 'mPushSwitcher'", IOSSwitchView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mVersion'", TextView.class);
    target.uidText = Utils.findRequiredViewAsType(source, R.id.user_id_text, "field 'mUid'", TextView.class);
    versionView = Utils.findRequiredView(source, R.id.setting_version, "method 'onClickVersion'");
    // The debouncing listener ignores clicks that arrive before a re-enable it posts to the view.
    // Ordinary separate taps still each reach onVersionClick, so its seven-tap count keeps
    // working.
    versionView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            target.onVersionClick();
        }
    });
    userInfoView = Utils.findRequiredView(source, R.id.user_info, "method 'onClickUserInfo'");
    // The remaining rows follow the same pattern with SingleOnClickListener, each forwarding to
    // the matching handler in SettingsFragment.
    userInfoView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToUserInfo();
      }
    });
    feedbackView = Utils.findRequiredView(source, R.id.feedback, "method 'onClickFeedback'");
    feedbackView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openFeedback();
      }
    });
    clearCacheView = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClickClearCache'");
    clearCacheView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickClearCache();
      }
    });
    privacyView = Utils.findRequiredView(source, R.id.privacy, "method 'onClickPrivacy'");
    privacyView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openPrivacy();
      }
    });
    recoverView = Utils.findRequiredView(source, R.id.recover, "method 'onClickRecover'");
    recoverView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recoverAccount();
      }
    });
    unregisterView = Utils.findRequiredView(source, R.id.unregister, "method 'OnUnregister'");
    unregisterView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.unregisterAccount();
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.logout2, "method 'logout'");
    logoutView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View view) {
        target.logout2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Reading and nulling target first makes a second call fail with this exception instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields and then each listener leaves no listener or field
    // linking the fragment and the old views.
    target.cacheSizeText = null;
    target.pushSwitcher = null;
    target.versionText = null;
    target.uidText = null;

    versionView.setOnClickListener(null);
    versionView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
