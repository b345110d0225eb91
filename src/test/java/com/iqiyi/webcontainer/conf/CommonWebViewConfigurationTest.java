/*
 * Writes a fully populated CommonWebViewConfiguration to a Parcel, rewinds it and rebuilds a copy
 * through CREATOR. The two toString outputs are compared up to the bundle field, and sample fields
 * of each kind are checked directly. Neighbouring booleans, strings and ints get distinct values,
 * so a field read into the wrong slot shows up as a mismatch.
 */
package com.iqiyi.webcontainer.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewConfigurationTest {

    @Test
    public void everyFieldSurvivesTheParcel() {
        Bundle params = new Bundle();
        params.putString("from", "feed");
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration(true, false, false, true, true, false,
                true, false, true, false, true, "portrait", "about:blank", "Title", "primary", "secondary",
                "source", "monitor", "server", "ad", "Bridger", "com.example.Bridger", "Done", "More", "more://",
                2, 1, 3, 7, 8, 0xff00ff00, params);

        Parcel parcel = Parcel.obtain();
        conf.writeToParcel(parcel, 0);
        // Reading has to start where writing began, so the position is reset before
        // createFromParcel.
        parcel.setDataPosition(0);
        CommonWebViewConfiguration copy = CommonWebViewConfiguration.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // toString covers every field of the subclass's block except the bundle, which is last.
        String text = conf.toString();
        // The prefix up to the bundle's name spans every other field; the bundle is compared below
        // through its "from" entry instead.
        String head = text.substring(0, text.indexOf("mActionParaMeters"));
        assertTrue(copy.toString().startsWith(head));
        assertTrue(copy.finishToMainActivity);
        assertFalse(copy.filterToNativePlayer);
        assertTrue(copy.shouldLoadPageInBg);
        assertEquals("about:blank", copy.loadUrl);
        assertEquals("primary", copy.primaryExtraText);
        assertEquals("secondary", copy.secondaryExtraText);
        assertEquals(1, copy.navigationBarCloseBtnPos);
        assertEquals(3, copy.navigationBarFinishBtnPos);
        assertEquals(8, copy.vipNavigationBarFinishBtnDrawableLeft);
        assertEquals(0xff00ff00, copy.navigationBarCloseBtnColor);
        assertEquals("feed", copy.actionParaMeters.getString("from"));
    }
}
