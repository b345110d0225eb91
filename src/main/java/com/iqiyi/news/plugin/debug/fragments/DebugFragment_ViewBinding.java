/*
 * Wires a DebugFragment to its inflated layout. The constructor looks up each required view by
 * resource id and stores typed references in the fragment's fields. It also attaches click
 * listeners that forward to the fragment's handler methods, keeping each clicked view in a private
 * field. unbind reverses this: it nulls the fragment's fields, detaches every stored listener, and
 * may run only once per instance. Both run on the UI thread, and the constructor needs a fully
 * inflated view tree, because any absent id makes the lookup throw.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;
import org.teldetix.android.widgets.IOSSwitchView;

/**
 * Each instance binds one fragment to one view tree, so a newly inflated view needs a new binding.
 */
public class DebugFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and unbind treats null as the sign that
   * bindings were already cleared.
   */
  private DebugFragment target;

  /**
   * Clickable views get listeners below and are kept in these fields only so unbind can detach
   * them. Some of them, such as the news filter and environment rows, are never stored on the
   * fragment itself.
   */
  private View viewSearchButton;

  private View viewSelectHotfixFile;

  private View viewJsBridge;

  private View viewSchemaGetButton;

  private View viewSchemaGoButton;

  private View viewDocumentManagement;

  private View viewNewsFilter;

  private View viewEnvLayout;

  private View viewEnvPlugin;

  private View viewEnvModule;

  private View viewEnvVideo;

  private View viewEnvSkin;

  private View viewEnvArticle;

  private View viewDistributionBox;

  private View viewEnvSimulate;

  private View viewUpdateHotfix;

  private View viewJsSave;

  private View viewDeviceInfo;

  /**
   * Steps run top to bottom and stop at the first failure. If an id is missing or a view has the
   * wrong class, Utils throws IllegalStateException, so the fields bound before it stay set and
   * later ones stay null.
   */
  @UiThread
  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast. The quoted description only feeds the
    // exception message, naming which field failed.
    target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContentView'", EditText.class);
    // When one view feeds both a field and a click handler, it is looked up once untyped and cast
    // separately for the field. The untyped reference is then reused for the listener and for
    // viewSearchButton.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchButtonClick'");
    target.mSearchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", TextView.class);
    viewSearchButton = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread posts
    // its re-enable. That flag is shared by all debouncing listeners, so a fast second tap on any
    // of these views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is not passed on.
        target.onSearchButtonClick();
      }
    });
    target.jsUrlEditText = Utils.findRequiredViewAsType(source, R.id.et_js_url, "field 'jsUrlEditText'", EditText.class);
    target.debugTypeTv = Utils.findRequiredViewAsType(source, R.id.env_type_text, "field 'debugTypeTv'", TextView.class);
    target.json_debugview = Utils.findRequiredViewAsType(source, R.id.json_debugview, "field 'json_debugview'", IOSSwitchView.class);
    target.filterTypeTV = Utils.findRequiredViewAsType(source, R.id.p_pecker_filter_type_text, "field 'filterTypeTV'", TextView.class);
    target.wifiSwitch = Utils.findRequiredViewAsType(source, R.id.wifi_switch, "field 'wifiSwitch'", IOSSwitchView.class);
    target.CSSSwitch = Utils.findRequiredViewAsType(source, R.id.css_switch, "field 'CSSSwitch'", IOSSwitchView.class);
    target.debug_mode_isv = Utils.findRequiredViewAsType(source, R.id.debug_mode_isv, "field 'debug_mode_isv'", IOSSwitchView.class);
    target.debug_log_mode = Utils.findRequiredViewAsType(source, R.id.debug_log_mode, "field 'debug_log_mode'", IOSSwitchView.class);
    target.debug_log_switch = Utils.findRequiredViewAsType(source, R.id.debug_log_switch, "field 'debug_log_switch'", IOSSwitchView.class);
    target.swipeback_view = Utils.findRequiredViewAsType(source, R.id.swipeback_view, "field 'swipeback_view'", IOSSwitchView.class);
    target.showContentSource = Utils.findRequiredViewAsType(source, R.id.show_content_view, "field 'showContentSource'", IOSSwitchView.class);
    // These containers use findRequiredView without a cast, so the fragment fields only need to be
    // of type View.
    target.ll_debug_json = Utils.findRequiredView(source, R.id.ll_debug_json, "field 'll_debug_json'");
    target.ll_debug_mode = Utils.findRequiredView(source, R.id.ll_debug_mode, "field 'll_debug_mode'");
    target.ll_block_canary = Utils.findRequiredView(source, R.id.ll_block_canary, "field 'll_block_canary'");
    target.block_switch = Utils.findRequiredViewAsType(source, R.id.block_switch, "field 'block_switch'", IOSSwitchView.class);
    // This follows the search button pattern: the click goes to selectHotFixFile with the view,
    // and the field gets the same view cast to TextView.
    view = Utils.findRequiredView(source, R.id.debug_select_hotfix_file, "field 'hotFixFileET' and method 'selectHotFixFile'");
    target.hotFixFileET = Utils.castView(view, R.id.debug_select_hotfix_file, "field 'hotFixFileET'", TextView.class);
    viewSelectHotfixFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHotFixFile(p0);
      }
    });
    // There is no castView here, because the fragment field takes the plain View, the same
    // reference used for the listener.
    view = Utils.findRequiredView(source, R.id.debug_env_jsBridge, "field 'debugJSBridge' and method 'onClick'");
    target.debugJSBridge = view;
    viewJsBridge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Many rows below forward to this same onClick(View), and the view argument is the only
        // thing that separates them.
        target.onClick(p0);
      }
    });
    target.mSchemaContentView = Utils.findRequiredViewAsType(source, R.id.schema_content, "field 'mSchemaContentView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.schema_get_button, "field 'mSchemaGetButton' and method 'onSchemaGetButtonClick'");
    target.mSchemaGetButton = Utils.castView(view, R.id.schema_get_button, "field 'mSchemaGetButton'", TextView.class);
    viewSchemaGetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchemaGetButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.schema_go_button, "field 'mSchemaGoButton' and method 'onSchemaGoButtonClick'");
    target.mSchemaGoButton = Utils.castView(view, R.id.schema_go_button, "field 'mSchemaGoButton'", TextView.class);
    viewSchemaGoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchemaGoButtonClick();
      }
    });
    // The cast to LinearLayout throws if the layout declares this id on another view class.
    view = Utils.findRequiredView(source, R.id.debug_env_document_management, "field 'mDocumentManagement' and method 'onClick'");
    target.mDocumentManagement = Utils.castView(view, R.id.debug_env_document_management, "field 'mDocumentManagement'", LinearLayout.class);
    viewDocumentManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is a method-only binding, so the fragment gets no field for this view. The private
    // field here is its only reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.debug_news_filter, "method 'onClick'");
    viewNewsFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_layout, "method 'onClick'");
    viewEnvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_plugin, "method 'onClick'");
    viewEnvPlugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_module, "method 'onClick'");
    viewEnvModule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_video, "method 'onClick' and method 'onDebugVideoClick'");
    viewEnvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugVideoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_skin, "method 'onClick'");
    viewEnvSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_article, "method 'onClick'");
    viewEnvArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_distribution_box_layout, "method 'onClick'");
    viewDistributionBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_env_simulate, "method 'onClick'");
    viewEnvSimulate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_update_hotfix, "method 'updateHotFix'");
    viewUpdateHotfix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateHotFix(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_save, "method 'save'");
    viewJsSave = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_device_info, "method 'onDeviceInfoClick'");
    viewDeviceInfo = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor assigned are nulled, so the fragment keeps no views from a
    // destroyed layout. Handlers bound by method alone have no field to clear.
    target.mSearchContentView = null;
    target.mSearchButton = null;
    target.jsUrlEditText = null;
    target.debugTypeTv = null;
    target.json_debugview = null;
    target.filterTypeTV = null;
    target.wifiSwitch = null;
    target.CSSSwitch = null;
    target.debug_mode_isv = null;
    target.debug_log_mode = null;
    target.debug_log_switch = null;
    target.swipeback_view = null;
    target.showContentSource = null;
    target.ll_debug_json = null;
    target.ll_debug_mode = null;
    target.ll_block_canary = null;
    target.block_switch = null;
    target.hotFixFileET = null;
    target.debugJSBridge = null;
    target.mSchemaContentView = null;
    target.mSchemaGetButton = null;
    target.mSchemaGoButton = null;
    target.mDocumentManagement = null;

    // Each anonymous listener captured the final target, so a view left with its listener would
    // keep the fragment reachable. Clearing the listener and then the field drops both links.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSelectHotfixFile.setOnClickListener(null);
    viewSelectHotfixFile = null;
    viewJsBridge.setOnClickListener(null);
    viewJsBridge = null;
    viewSchemaGetButton.setOnClickListener(null);
    viewSchemaGetButton = null;
    viewSchemaGoButton.setOnClickListener(null);
    viewSchemaGoButton = null;
    viewDocumentManagement.setOnClickListener(null);
    viewDocumentManagement = null;
    viewNewsFilter.setOnClickListener(null);
    viewNewsFilter = null;
    viewEnvLayout.setOnClickListener(null);
    viewEnvLayout = null;
    viewEnvPlugin.setOnClickListener(null);
    viewEnvPlugin = null;
    viewEnvModule.setOnClickListener(null);
    viewEnvModule = null;
    viewEnvVideo.setOnClickListener(null);
    viewEnvVideo.setOnClickListener(null);
    viewEnvVideo = null;
    viewEnvSkin.setOnClickListener(null);
    viewEnvSkin = null;
    viewEnvArticle.setOnClickListener(null);
    viewEnvArticle = null;
    viewDistributionBox.setOnClickListener(null);
    viewDistributionBox = null;
    viewEnvSimulate.setOnClickListener(null);
    viewEnvSimulate = null;
    viewUpdateHotfix.setOnClickListener(null);
    viewUpdateHotfix = null;
    viewJsSave.setOnClickListener(null);
    viewJsSave = null;
    viewDeviceInfo.setOnClickListener(null);
    viewDeviceInfo = null;
  }
}
