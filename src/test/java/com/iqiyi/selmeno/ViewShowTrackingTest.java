package com.iqiyi.selmeno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.iqiyi.libraries.utils.Utils;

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
import org.robolectric.android.controller.ActivityController;

/**
 * Show tracking as PingBackManager joins it: its ActivityStackManager hears each activity start
 * and hands the window to ViewTrackerManager, which walks the views and posts a show for every
 * visible view with a seat; the dispatcher checks it and the click sender posts it to a loopback
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewShowTrackingTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void visibleSeatIsReportedWhenTheActivityStartsAgain() throws Exception {
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppContextHolder.setAppContext(app);
        String host = server.url("/act").toString();
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(new OkHttpClient()));
        PingbackConfig2.init(app, new PageClickTrackingTest.FixedParams(), sender, new ClickPingbackSender(app, host, sender),
                new ShowPingbackSender(app, host, sender), new ReflectivePingbackSender(app, host, sender),
                new BlockClickPingbackSender(app, host, sender));
        PingBackManager.instance = null; // the app start of an earlier test in this JVM made one
        PingBackManager.init(app, PingBackManager.ConfigBuilder.create()
                .setTypeIdProvider(new TypeIdProvider())
                .setTypeIds(new PingbackTypeIds())
                .setSender(PingbackConfig2.getClickSender())
                .setValidator(new PingbackParamValidator())
                .build());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout page = new FrameLayout(controller.get());
        Button button = new Button(controller.get());
        page.addView(button);
        controller.get().setContentView(page);
        ViewParamTracker tracker = PingBackManager.getLegacyTracker();
        tracker.setPage(PingBackManager.newBuilder().put("rpage", "feed").build(), page);
        tracker.setBlock(PingBackManager.newBuilder().put("block", "card").build(), button);
        tracker.setSeat(PingBackManager.newBuilder().put("rseat", "like").build(), button);
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().restart().start().resume();
        RecordedRequest request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"rpage\":\"feed\"") && body.contains("\"rseat\":\"like\""));
    }
}
