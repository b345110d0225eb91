/*
 * Binds DebugPluginActivity's title TextView and title bar, and wires the back button so a click
 * calls onBackClick through ButterKnife's DebouncingOnClickListener. Each required view is looked
 * up in the source view, and a missing one fails with the given field or method description.
 * unbind clears the fields and the click listener.
 */
package com.iqiyi.news.plugin.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugPluginActivity_ViewBinding implements Unbinder {
    private DebugPluginActivity target;

    private View toolbarBackView;
    @UiThread
    public DebugPluginActivity_ViewBinding(DebugPluginActivity target) {
        // Uses the activity window's decor view as the source for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DebugPluginActivity_ViewBinding(final DebugPluginActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.p_pecker_title, "field 'title'", TextView.class);
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.p_pecker_titlebar, "field 'mTitlebar'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.toolbar_back_btn, "method 'onBackClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugPluginActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mTitlebar = null;

        // The listener is detached here because the click handler holds the target activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
