/*
 * Connects the fragment's annotated fields and click methods to views found in the inflated
 * layout, and releases them again. The constructor looks up every required view by id, fails if
 * one is missing or of the wrong type, and assigns it to the target's field. It then attaches
 * debounced click listeners that forward to ondevcopybtnClick and ondevV2copybtnClick. unbind
 * clears the target's fields and detaches those listeners, and may be called once only.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  /**
   * Holds the copy-button views so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View view2131492966;

  private View view2131492967;

  @UiThread
  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string is what appears in the error if the view is absent or cannot be cast
    // to the given type.
    target.tv_git_version = Utils.findRequiredViewAsType(source, R.id.tv_git_version, "field 'tv_git_version'", TextView.class);
    target.deviceIdText = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIdText'", EditText.class);
    target.deviceIdTextV2 = Utils.findRequiredViewAsType(source, R.id.device_id_v2, "field 'deviceIdTextV2'", EditText.class);
    target.deviceIdTextV2L = Utils.findRequiredViewAsType(source, R.id.device_id_v2l, "field 'deviceIdTextV2L'", EditText.class);
    target.buildTimeText = Utils.findRequiredViewAsType(source, R.id.build_time, "field 'buildTimeText'", TextView.class);
    target.buildUserText = Utils.findRequiredViewAsType(source, R.id.build_user, "field 'buildUserText'", TextView.class);
    target.mPPuidTv = Utils.findRequiredViewAsType(source, R.id.ppuid_tv, "field 'mPPuidTv'", TextView.class);
    target.mteleTv = Utils.findRequiredViewAsType(source, R.id.telephone_tv, "field 'mteleTv'", TextView.class);
    target.mABGroupTextView = Utils.findRequiredViewAsType(source, R.id.ab_group_id, "field 'mABGroupTextView'", TextView.class);
    target.mVersionCodeView = Utils.findRequiredViewAsType(source, R.id.debug_version_code, "field 'mVersionCodeView'", TextView.class);
    target.mVersionNameView = Utils.findRequiredViewAsType(source, R.id.debug_version_name, "field 'mVersionNameView'", TextView.class);
    target.mTinkerInfoView = Utils.findRequiredViewAsType(source, R.id.debug_tinker_info, "field 'mTinkerInfoView'", TextView.class);
    target.mInitVersionView = Utils.findRequiredViewAsType(source, R.id.debug_init_version_code, "field 'mInitVersionView'", TextView.class);
    target.peckerVersion = Utils.findRequiredViewAsType(source, R.id.pecker_info_version, "field 'peckerVersion'", TextView.class);
    target.mCPUInfo = Utils.findRequiredViewAsType(source, R.id.cpu_info, "field 'mCPUInfo'", TextView.class);
    target.mHeightAndWidth = Utils.findRequiredViewAsType(source, R.id.height_width, "field 'mHeightAndWidth'", TextView.class);
    target.mTotalMemory = Utils.findRequiredViewAsType(source, R.id.total_memory, "field 'mTotalMemory'", TextView.class);
    target.mSystemVersion = Utils.findRequiredViewAsType(source, R.id.system_version, "field 'mSystemVersion'", TextView.class);
    target.mDeviceBrand = Utils.findRequiredViewAsType(source, R.id.device_brand, "field 'mDeviceBrand'", TextView.class);
    target.mSystemModel = Utils.findRequiredViewAsType(source, R.id.system_model, "field 'mSystemModel'", TextView.class);
    // Only the two copy buttons get listeners; all other bound views are display-only.
    view = Utils.findRequiredView(source, R.id.debug_copydevid, "method 'ondevcopybtnClick'");
    view2131492966 = view;
    // Butter Knife's debouncing listener drops repeat clicks arriving in quick succession, so one
    // tap starts at most one aspect-wrapped copy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ondevcopybtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_copydevid_v2, "method 'ondevV2copybtnClick'");
    view2131492967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ondevV2copybtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first, which marks the binding as released
    // before the cleanup runs.
    DeviceInfoFragment target = this.target;
    // A second unbind fails here instead of calling into already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_git_version = null;
    target.deviceIdText = null;
    target.deviceIdTextV2 = null;
    target.deviceIdTextV2L = null;
    target.buildTimeText = null;
    target.buildUserText = null;
    target.mPPuidTv = null;
    target.mteleTv = null;
    target.mABGroupTextView = null;
    target.mVersionCodeView = null;
    target.mVersionNameView = null;
    target.mTinkerInfoView = null;
    target.mInitVersionView = null;
    target.peckerVersion = null;
    target.mCPUInfo = null;
    target.mHeightAndWidth = null;
    target.mTotalMemory = null;
    target.mSystemVersion = null;
    target.mDeviceBrand = null;
    target.mSystemModel = null;

    // Listeners hold the target through their closures, so detaching them lets the fragment be
    // collected after unbind.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131492967.setOnClickListener(null);
    view2131492967 = null;
  }
}
