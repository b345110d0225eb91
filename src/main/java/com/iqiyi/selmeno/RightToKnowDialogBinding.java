/*
 * Binds the message view and the two buttons of RightToKnowDialog onto its fields, and clears them
 * again on unbind. Each lookup throws if the id is missing or the view has a different type.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RightToKnowDialogBinding
        implements Unbinder {
    private RightToKnowDialog target;

    @UiThread
    public RightToKnowDialogBinding(RightToKnowDialog dialog) {
        // Searches the dialog's decor view, so the content view must be set before this
        // constructor runs.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public RightToKnowDialogBinding(RightToKnowDialog target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.right_to_know_msg, "field 'content'", TextView.class);
        target.leftButton = Utils.findRequiredViewAsType(source, R.id.right_to_know_left_btn, "field 'leftBtn'", Button.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_to_know_right_btn, "field 'rightBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RightToKnowDialog target = this.target;
        if (target == null) {
            // unbind works only once; a second call throws because target was cleared by the
            // first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.content = null;
        target.leftButton = null;
        target.rightButton = null;
    }
}
