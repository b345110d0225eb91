/*
 * Looks up the base row's text view and select icon by id and stores them in the holder; unbind
 * clears them once.
 */
package com.iqiyi.news.plugin.debug.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class FlowTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FlowTypeAdapter.ViewHolder target;

    @UiThread
    public FlowTypeAdapter$ViewHolder_ViewBinding(FlowTypeAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the given type, and the quoted name goes into that message.
        viewHolder.mFlowTypeText = Utils.findRequiredViewAsType(view, R.id.flow_type_text, "field 'mFlowTypeText'", TextView.class);
        viewHolder.mSelectIcon = Utils.findRequiredViewAsType(view, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
    }

    /**
     * CallSuper makes subclass bindings call this, so the base fields are cleared as well.
     */
    @Override
    @CallSuper
    public void unbind() {
        FlowTypeAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call fail with the exception above.
        this.target = null;
        viewHolder.mFlowTypeText = null;
        viewHolder.mSelectIcon = null;
    }
}
