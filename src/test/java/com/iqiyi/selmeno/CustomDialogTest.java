/*
 * Checks three dialog kinds under Robolectric. A builder-made CustomDialog with only a positive
 * button runs its listener and closes. Repeated clicks on a ConfirmDialog are filtered by the
 * click aspect until a second has passed. A ConfirmDialogFragment runs its right listener and then
 * removes itself. Each test builds its own activity and counts listener calls in a final int
 * array, which anonymous classes can write to.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.velreren.widget.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void positiveButtonRunsItsListenerOnceAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 counts calls and slot 1 keeps the which argument of the last call, so one array
        // checks both how often and with which button id the listener ran.
        final int[] clicks = {0, 0};
        CustomDialog dialog = new CustomDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks[0]++;
                        clicks[1] = which;
                    }
                }).create();
        dialog.show();
        Button confirm = dialog.findViewById(R.id.confirm_btn);
        // Only a positive button was set, so the layout's cancel button is expected to be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        confirm.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicks[1]);
        // The click must close the dialog as well as run the listener.
        assertFalse(dialog.isShowing());

        // A bare BaseDialog is checked on its own: after setContentView its unbinder is set and
        // the layout's message view is found.
        BaseDialog plain = new BaseDialog(activity, R.style.common_dialog);
        plain.setContentView(R.layout.toast_tips_default);
        assertNotNull(plain.unbinder);
        assertNotNull(plain.findViewById(R.id.message));
    }

    @Test
    public void wovenClicksOnOneViewAreDebouncedForASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = {0};
        ConfirmDialog dialog = new ConfirmDialog(activity, "Log out?", "Yes", "No", 0);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                clicks[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        View confirm = dialog.findViewById(org.teldetix.android.widgets.R.id.pop_confirm);
        confirm.performClick();
        // Two clicks with the clock unmoved: the second falls inside the filter's window, so the
        // count stays at one.
        confirm.performClick();
        assertEquals(1, clicks[0]);
        // Moving the clock 1100 ms, past one second, lets the third click through, and the count
        // becomes two.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        confirm.performClick();
        assertEquals(2, clicks[0]);
        // Right after a counted click, isRepeatClick reports true for the same view, because that
        // click opened a new window.
        assertTrue(ViewClickAspect.getClickFilter().isRepeatClick(confirm));
    }

    @Test
    public void confirmFragmentRunsTheRightListenerThenDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] clicks = {0};
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "logout");
        // show commits the fragment through a transaction; flushing it makes getView non-null
        // before the button is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.getView().findViewById(R.id.tv_right).performClick();
        assertEquals(1, clicks[0]);
        // Dismissal is a transaction too, so it is flushed again before checking that the fragment
        // is no longer added.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
    }
}
