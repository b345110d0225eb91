package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.selmeno.fgpush.FGPushHandleService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A message as the Xiaomi SDK hands it over reaches FGPushReceiver through the manifest, and
 * FGPushHandleService posts it as a notification of the push page, or opens the page of a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class PushDeliveryTest {
    static final String MESSAGE = "{\"message\":{\"id\":42,\"title\":\"T\",\"content\":\"C\",\"exinfo\":"
            + "\"{\\\"biz_params\\\":{\\\"biz_params\\\":\\\"viewType=1002&newsId=5\\\"}}\"}}";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the start brings the passport up on a pool thread; a passport query waits for it
        LazyInitializer.initIfNeeded(true);
        // an earlier start in this JVM kept its client, in the foreground state of its own pages
        PingbackClient.instance = null;
        PingbackClient.init(app);
    }

    @After
    public void tearDown() {
        PassportManager2.setUserInfo(new UserInfo());
        WebRouter.instance = null;
        PingbackClient.instance = null;
    }

    /** Delivers the vendor receiver's broadcast and runs the service start it led to. */
    static void deliver(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!FGPushHandleService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(FGPushHandleService.class, started).create().startCommand(0, 1);
    }

    static MiPushMessage miMessage() {
        MiPushMessage message = new MiPushMessage();
        message.setContent(MESSAGE);
        return message;
    }

    @Test
    public void passThroughMessageIsPostedAsANotificationOfThePushPage() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportManager2.setUserInfo(user);
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, miMessage());
        deliver(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(50);
            posted = shadowOf(manager).getNotification(42);
        }
        assertNotNull(posted);
        assertEquals("T", shadowOf(posted).getContentTitle().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(open.getDataString(), open.getDataString().startsWith(WebRouter.PUSH_MESSAGE_ROUTE));
        // a tap opens the manifest's router page, which hands the address to PushAppLike's routes
        assertEquals(LaunchRouterActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void clickedNotificationOpensThePageOfItsViewType() throws Exception {
        new MiPushMessageReceiver().onNotificationMessageClicked(app, miMessage());
        deliver(app);

        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("newsId"));
    }
}
