/*
 * Runs under Robolectric and checks that the toast-notification support flag reads false and that
 * checkNotification then leaves the application's started-service record empty.
 */
package com.iqiyi.selmeno.fgpush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Floating push notifications exist only below API 25; from 25 on the check starts no service. */
@RunWith(RobolectricTestRunner.class)
public class FloatPushServiceTest {

    @Test
    public void floatingCheckStartsNoServiceFromApi25On() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(FloatPushService.isSupportToastNotification());
        FloatPushService.checkNotification(app);
        // getNextStartedService takes the next entry the shadow recorded for startService, so null
        // means checkNotification issued no such call.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
