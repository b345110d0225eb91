/*
 * Exercises UpgradeDialog from submit to cancel. A submit click calls the SubmitListener once.
 * showProgress hides the submit button and shows the progress bar, setProgress scales a fraction
 * onto that bar, and the cancel button dismisses the dialog.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Test
    public void submitAsksForTheDownloadAndProgressReplacesTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeDialog dialog = new UpgradeDialog(activity);
        // A one-element array, since the anonymous listener can only capture an effectively final
        // local.
        final int[] submits = {0};
        dialog.setSubmitListener(new UpgradeDialog.SubmitListener() {
            @Override
            public void onSubmit() {
                submits[0]++;
            }
        });
        dialog.setDescription("Faster feed");
        dialog.show();
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(1, submits[0]);

        dialog.showProgress();
        dialog.setProgress(0.5f);
        assertEquals(View.GONE, dialog.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
        // setProgress(0.5f) shows as 50, so a fraction from 0 to 1 is scaled to a bar of 100.
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());

        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
