/*
 * Finds the close view and the two share views in a ShareDialog's window and gives each a
 * SingleOnClickListener that passes the clicked view to onButtonClick, where its id selects the
 * action. References to the three views are kept so unbind can remove their listeners and release
 * them.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class ShareDialogBinding
        implements Unbinder {
    private ShareDialog target;
    private View closeView;
    private View momentsView;
    private View friendsView;

    @UiThread
    public ShareDialogBinding(ShareDialog dialog) {
        // Uses the decor view, so the dialog's content view must already be set; a missing id
        // makes findRequiredView throw.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialogBinding(final ShareDialog target, View source) {
        this.target = target;

        (closeView = Utils.findRequiredView(source, R.id.dismiss_share, "method 'onClick'")).setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
        (momentsView = Utils.findRequiredView(source, R.id.share_to_moments, "method 'onClick'")).setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
        (friendsView = Utils.findRequiredView(source, R.id.share_to_friends, "method 'onClick'")).setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works only once; a later call throws. The views stay in place but lose their
        // click handling.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The listeners capture the constructor's target parameter rather than the field, so the
        // dialog is released from these views only when the listeners are removed.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.momentsView.setOnClickListener(null);
        this.momentsView = null;
        this.friendsView.setOnClickListener(null);
        this.friendsView = null;
    }
}
