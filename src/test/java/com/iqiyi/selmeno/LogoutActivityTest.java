/*
 * Sends the passport module's notice 226 through the module bus while no activity is running, then
 * follows the relogin path. The notice starts LogoutActivity from the application, that activity's
 * dialog shows the bundle's message, and its confirm button starts LoginActivity with action id 1
 * and finishes the activity. The module must be registered under "passport" before the notice is
 * sent, because getPassportModule() reads it back.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.widget.R;

/**
 * The module bus's logout notice (226) with no activity at hand opens LogoutActivity, which shows
 * the message; relogging in opens the login page and the notice's activity goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @Test
    public void noticeWithoutAnActivityShowsTheDialogAndReloginOpensTheLoginPage() {
        Application app = (Application) PassportTestStart.init(null);
        // The click guard is a static field, so a fresh ClickDebouncer keeps an earlier test's
        // clicks from swallowing the confirm click below.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        PassportExBean notice = PassportExBean.obtain(226);
        notice.bundle = new Bundle();
        notice.bundle.putString("msg", "Your login has expired");
        notice.bundle.putString("code", "A00001");
        PassportManager.getInstance().getPassportModule().sendDataToModule(notice);

        // With no activity at hand, the start is recorded on the application's shadow, not on an
        // activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the test builds LogoutActivity from
        // the recorded intent; that way the notice's extras reach it.
        ActivityController<LogoutActivity> controller = Robolectric.buildActivity(LogoutActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(PassportTestStart.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your login has expired"));

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This start comes from the activity itself, so it is read from the activity's shadow.
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of 0 tells a missing extra apart from the expected action id 1.
        assertEquals(1, login.getIntExtra("actionid", 0));
        assertTrue(controller.get().isFinishing());
    }
}
