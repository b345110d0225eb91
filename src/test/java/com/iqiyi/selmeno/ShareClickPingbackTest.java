/*
 * Checks the full path of one share click from the sheet to the network: a loopback server starts,
 * the app's static context holders are pointed at the test application, and PingbackConfig2 is set
 * up with its click sender aimed at the server's /click path and every other sender at /other. The
 * test then opens the share sheet on an activity, clicks its friends button, and waits for the
 * single post. Teardown stops the server and opens the shared click debounce again.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.Utils;

import butterknife.internal.SingleOnClickListener;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import venus.FeedEntity;
import venus.ShareEntity;

/**
 * A business click pingback as a screen sends it: the share sheet's "friends" button builds a
 * ClickPbParam for the sheet's page, and send() hands it to the click sender of PingbackConfig2,
 * which posts it to the click host (a loopback server).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareClickPingbackTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // This runs even when the test fails, which frees the server's port.
        server.shutdown();
        // the click closed the shared debounce; later tests click too
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @Test
    public void shareClickIsPostedToTheClickHost() throws Exception {
        // One empty response answers the single click post this test expects.
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppContextHolder.setAppContext(app);
        ReflectionHelpers.setStaticField(App.class, "sContext", app);
        // An earlier test may have left the debounce closed, and the friends click would then be
        // dropped.
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        // The click sender alone gets /click, so a request path that starts with /click shows
        // which sender posted.
        String host = server.url("/click").toString();
        String other = server.url("/other").toString();
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(new OkHttpClient()));
        PingbackConfig2.init(app, new PageClickTrackingTest.FixedParams(), sender, new ClickPingbackSender(app, host, sender),
                new ShowPingbackSender(app, other, sender), new ReflectivePingbackSender(app, other, sender),
                new BlockClickPingbackSender(app, other, sender));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedEntity feed = new FeedEntity();
        feed.shareData = new ShareEntity();
        ShareDialogBuilder.create(activity).setPingbackPage("feed").setPingbackCe("ce1").show(feed);
        // Idling runs the sheet's queued show work, so getLatestDialog below finds the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friends).performClick();
        // The click's handling runs here; the post itself may finish later, so the request is
        // awaited with a timeout.
        shadowOf(Looper.getMainLooper()).idle();

        // On timeout this returns null, and assertNotNull then fails.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The body arrives URL-encoded, so it is decoded before the JSON fragments are searched
        // for.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // The decoded body is the failure message, so a mismatch shows exactly what was sent.
        assertTrue(body, request.getPath().startsWith("/click") && body.contains("\"t\":\"20\"")
                && body.contains("\"rpage\":\"feed\"") && body.contains("\"rseat\":\"friends\""));
    }
}
