package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.spkit.SPKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RightToKnowDialogTest {

    @Test
    public void consentDialogShowsUntilTheUserAgrees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPKit.getInstance().init(activity.getApplication());
        AppConfig.enableLog = true;
        SPKit.getInstance().getDefaultSP().putBoolean("show_privacy", true);

        RightToKnowDialog dialog = RightToKnowDialog.showIfNeeded(activity);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_to_know_right_btn).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_RIGHT_TO_KONW", false));
        assertNull(RightToKnowDialog.showIfNeeded(activity));
    }
}
