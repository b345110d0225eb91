/*
 * Exercises the share sheet built by ShareDialogBuilder on a plain activity. An item that has
 * share data opens the sheet, fires its show listener, and its cancel button closes it and fires
 * the dismiss listener. An item with no share data opens no dialog and shows only a toast. Setup
 * resets two static fields before each test.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.iqiyi.App;

import butterknife.internal.SingleOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import venus.FeedEntity;
import venus.ShareEntity;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Before
    public void setUp() {
        // The static context would otherwise still hold an earlier test's application.
        ReflectionHelpers.setStaticField(App.class, "sContext", RuntimeEnvironment.getApplication());
        // another test's click may have left the shared debounce closed
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @Test
    public void sheetOpensForASharableItemAndCancelClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous listeners can only set an array's slots: slot 0 records show and slot 1
        // records dismiss.
        final boolean[] events = new boolean[2];
        FeedEntity feed = new FeedEntity();
        feed.shareData = new ShareEntity();
        ShareDialogBuilder.create(activity)
                .setShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        events[0] = true;
                    }
                })
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        events[1] = true;
                    }
                })
                .show(feed);
        // Without idling, the sheet's show and its onShow callback would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();

        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(events[0]);
        dialog.findViewById(R.id.dismiss_share).performClick();
        // Dismissal and its listener run on the main looper, so they are seen only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(events[1]);
    }

    @Test
    public void itemWithoutShareDataOnlyToastsTheFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialogBuilder.create(activity).show(new FeedEntity());
        // Robolectric clears the latest dialog between tests, so null here means this test opened
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
