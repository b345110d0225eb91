package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iqiyi.jinshi.FgPushMessageParser;
import com.iqiyi.selmeno.fgpush.R;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The in-app toast ReceiveMessageHandler shows when notifications are off (below API 25): the
 * last message of a burst is shown after a second, and a tap opens its push page and dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationToastTest {

    @After
    public void tearDown() {
        NotificationToast.instance = null;
    }

    static PushMessage message(int id, String title) {
        return new FgPushMessageParser().parse("{\"message\":{\"id\":" + id + ",\"title\":\"" + title
                + "\",\"content\":\"C\",\"exinfo\":\"{}\"}}");
    }

    @Test
    public void lastMessageOfABurstIsShownAndATapOpensItsPushPage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationToast toast = NotificationToast.getInstance();
        toast.init(app);
        toast.showDelayed(app, message(1, "first"));
        toast.showDelayed(app, message(2, "second"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(toast.showing);
        assertEquals("second", ((TextView) toast.toastView.findViewById(R.id.qiyi_notification_title)).getText().toString());
        toast.toastView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getDataString().startsWith(WebRouter.PUSH_MESSAGE_ROUTE));
        assertEquals("2", opened.getData().getQueryParameter("msgId"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(LaunchRouterActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // the tap fades the toast out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(toast.showing);
    }

    @Test
    public void aMessageShownWhileTheLastOneFadesOutStays() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationToast toast = NotificationToast.getInstance();
        toast.init(app);
        toast.show(app, message(1, "first"));
        // the first one fades out, as its 5 s timer or a tap makes it, and the next comes in meanwhile
        toast.dismissWithAnimation(app);
        toast.show(app, message(2, "second"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(toast.showing);
        assertEquals("second", ((TextView) toast.toastView.findViewById(R.id.qiyi_notification_title)).getText().toString());
    }
}
