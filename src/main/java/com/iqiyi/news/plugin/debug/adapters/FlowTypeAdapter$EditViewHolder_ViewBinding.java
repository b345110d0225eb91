/*
 * Binds the edit row's EditText and ImageView on top of the base row binding, and clears them
 * again in unbind.
 */
package com.iqiyi.news.plugin.debug.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class FlowTypeAdapter$EditViewHolder_ViewBinding extends FlowTypeAdapter$ViewHolder_ViewBinding {
    private FlowTypeAdapter.EditViewHolder target;

    @UiThread
    public FlowTypeAdapter$EditViewHolder_ViewBinding(FlowTypeAdapter.EditViewHolder editViewHolder, View view) {
        // The base binding runs first and fills mFlowTypeText and mSelectIcon from the same two
        // ids. An EditText is a TextView, so the base cast succeeds on this layout.
        super(editViewHolder, view);
        this.target = editViewHolder;
        editViewHolder.editText = Utils.findRequiredViewAsType(view, R.id.flow_type_text, "field 'mFlowTypeText'", EditText.class);
        editViewHolder.selectIcon = Utils.findRequiredViewAsType(view, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        FlowTypeAdapter.EditViewHolder editViewHolder = this.target;
        if (editViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        this.target = null;
        editViewHolder.editText = null;
        editViewHolder.selectIcon = null;
        // Required by the base class's CallSuper; this clears the base fields and the base target.
        super.unbind();
    }
}
