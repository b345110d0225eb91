/*
 * Creates a ShareDialog up front and lets callers attach show and dismiss listeners and pingback
 * values before showing it for a feed item. show rejects a feed without share data with a failure
 * toast. Otherwise it passes the feed and pingback values to the dialog and shows it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.DialogInterface;

import com.iqiyi.App;

import org.teldetix.android.widgets.TextToast;

import venus.FeedEntity;

public class ShareDialogBuilder {
    ShareDialog dialog;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnShowListener showListener;

    private String pingbackPage;
    private String pingbackCe;

    public ShareDialogBuilder(Context context) {

        dialog = new ShareDialog(context);
        // The wrappers read showListener and dismissListener when the event fires, so setters
        // called after construction still take effect, and a null listener is skipped.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public static ShareDialogBuilder create(Context context) {
        return new ShareDialogBuilder(context);
    }

    /**
     * Example: create(ctx).setPingbackPage("home").show(feed) with feed.shareData set gives the
     * dialog page "home" and a null ce. With feed.shareData null, only the failure toast appears
     * and the dialog is not shown.
     */
    public void show(FeedEntity feedEntity) {
        if (feedEntity == null || feedEntity.shareData == null) {
            TextToast.showShortToast(App.get(), App.get().getString(R.string.share_failed));
        } else {
            if (dialog != null) {
                dialog.setFeedEntity(feedEntity);
                // The values are pushed again here as well as in the setters, so the dialog holds
                // the builder's latest values when it is shown.
                dialog.setPingbackPage(pingbackPage);
                dialog.setPingbackCe(pingbackCe);
                dialog.show();
            }

        }
    }

    public ShareDialogBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public ShareDialogBuilder setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
        return this;
    }


    /**
     * Forwarded at once, so a dialog that is already showing uses the new value on its next share
     * click.
     */
    public ShareDialogBuilder setPingbackPage(String pingbackPage) {
        this.pingbackPage = pingbackPage;
        if(dialog != null){
            dialog.setPingbackPage(pingbackPage);
        }
        return this;
    }

    public ShareDialogBuilder setPingbackCe(String pingbackCe) {
        this.pingbackCe = pingbackCe;
        if(dialog != null){
            dialog.setPingbackCe(pingbackCe);
        }
        return this;
    }
}
