package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.constant.ApplicationContext;

import java.util.ArrayList;

/**
 * The SMS login page follows the passport's UI switches (UiStyleConfig): it shows the logo, its
 * help link opens the online service page, and the feedback link, whose text the host could not
 * send, is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageSwitchesTest {

    @Test
    public void smsLoginShowsLogoAndHelpAndHidesFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.app = app;
        PassportTestStart.initRecording(new ArrayList<HttpRequest>());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.openPage(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) activity.findViewById(R.id.iv_icon_logo)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_feedback).getVisibility());
        View help = activity.findViewById(R.id.tv_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        help.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), started.getComponent().getClassName());
    }
}
