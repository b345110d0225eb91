package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.selmeno.fgpush.R;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The feed page's prompt: a signed-out user is asked once per app version, and its button opens login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class PushAlertTest {

    @Before
    public void setUp() throws Exception {
        // the start brings the passport up on a pool thread; a passport query waits for it
        LazyInitializer.initIfNeeded(true);
        // an earlier start in this JVM kept its settings store (with the prompt it showed) and
        // its passport agent (which opens pages from its own application)
        Field kit = SPKit.class.getDeclaredField("mInstance");
        kit.setAccessible(true);
        kit.set(null, null);
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        PassportAgentMQPluginImpl.get().init(RuntimeEnvironment.getApplication());
        // and an earlier test's signed-in user: this one has not signed in
        PassportManager2.setUserInfo(new UserInfo());
    }

    @After
    public void tearDown() {
        WebRouter.instance = null;
        PingbackClient.instance = null;
    }

    static Dialog awaitAlert(int tries) throws InterruptedException {
        // the stored count is read on an io thread, the dialog shown on the main thread
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof PushAlert.AlertDialog2) {
                    return dialog;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void signedOutUserIsAskedOncePerVersionAndTheButtonOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, launch).setup().get();

        Dialog alert = awaitAlert(100);
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        shadowOf(app).clearNextStartedActivities();
        alert.findViewById(R.id.push_open_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertEquals(AccountRouterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        page.moduleLoader.checkAndShow();
        assertNull(awaitAlert(20));
    }
}
