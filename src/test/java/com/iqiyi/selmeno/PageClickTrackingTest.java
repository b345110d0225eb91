package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.selmeno.pingback.params.PingbackParamProvider;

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
import org.robolectric.android.controller.ActivityController;

/**
 * Page/click tracking wired as the app start wires it (senders in PingbackConfig2, then
 * PingBackManager with the click sender and the param validator): a click on a tracked view is
 * dispatched, checked and posted by the pingback queue to the click host, here a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class PageClickTrackingTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Senders to the loopback server, then PingBackManager, as the services start wires them. */
    private void startTracking() throws Exception {
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppContextHolder.setAppContext(app);
        String host = server.url("/act").toString();
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(new OkHttpClient()));
        ClickPingbackSender clickSender = new ClickPingbackSender(app, host, sender);
        PingbackConfig2.init(app, new FixedParams(), sender, clickSender,
                new ShowPingbackSender(app, host, sender), new ReflectivePingbackSender(app, host, sender),
                new BlockClickPingbackSender(app, host, sender));
        PingBackManager.instance = null; // the app start of an earlier test in this JVM made one
        PingBackManager.init(app, PingBackManager.ConfigBuilder.create()
                .setTypeIdProvider(new TypeIdProvider())
                .setTypeIds(new PingbackTypeIds())
                .setSender(PingbackConfig2.getClickSender())
                .setValidator(new PingbackParamValidator())
                .build());
    }

    @Test
    public void clickOnTrackedViewIsPostedToTheClickHost() throws Exception {
        startTracking();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        Button button = new Button(activity);
        page.addView(button);
        activity.setContentView(page);
        PingBackManager.getTracker().setPage(PingBackManager.newBuilder().put("rpage", "feed").build(), page);
        PingBackManager.getTracker().setBlock(PingBackManager.newBuilder().put("block", "card").build(), button);
        PingBackManager.getTracker().setSeat(PingBackManager.newBuilder().put("rseat", "like").build(), button);

        PageAction click = new PageAction("click");
        click.paramBuilder = ViewUtils3.buildParams(button, PingBackManager.getTracker());
        PingBackManager.getInstance().getDispatcher().dispatch(click);
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // Page, block and seat come from the tracked view; t and the common fields from the click params.
        assertTrue(body, body.startsWith("msg=[") && body.contains("\"rpage\":\"feed\"")
                && body.contains("\"rseat\":\"like\"") && body.contains("\"block\":\"card\"")
                && body.contains("\"t\":\"20\"") && body.contains("\"u\":\"u1\""));
    }

    /**
     * Show tracking as PingBackManager joins it: its ActivityStackManager hears each activity start
     * and hands the window to ViewTrackerManager, which posts a show for every visible view with a seat.
     */
    @Test
    public void visibleSeatIsReportedWhenTheActivityStartsAgain() throws Exception {
        startTracking();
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
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("\"rpage\":\"feed\"") && body.contains("\"rseat\":\"like\""));
    }

    /** A root handed over for collection is walked on the main thread, which owns its views. */
    @Test
    public void collectionTouchesTheViewsOnTheMainThread() throws Exception {
        startTracking();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Thread[] taggedOn = new Thread[1];
        FrameLayout page = new FrameLayout(activity) {
            @Override
            public void setTag(int key, Object tag) {
                taggedOn[0] = Thread.currentThread();
                super.setTag(key, tag);
            }
        };
        page.addView(new Button(activity));
        activity.setContentView(page);

        ViewTrackerManager.getInstance().submitCollect(ViewTrackerManager.createRootCon(page, "page"));
        for (int i = 0; i < 100 && taggedOn[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper().getThread(), taggedOn[0]);
    }

    /** The passport-backed provider belongs to another part; these values stand for it. */
    static class FixedParams extends PingbackParamProvider {
        public String getU() { return "u1"; }
        public String getPU() { return ""; }
        public String getRN() { return "1"; }
        public String getP1() { return "2_22_222"; }
        public String getV() { return "1.0"; }
        public String getDFP() { return ""; }
        public String getDE() { return "de"; }
        public String getOS() { return "15"; }
        public String getMKEY() { return "k"; }
        public String getNETWORK() { return "wifi"; }
        public String getMODEL() { return "m"; }
        public String getQYidV2() { return "q"; }
        public String newCe() { return "ce"; }
        public String getRE() { return ""; }
        public String getIsLogin() { return "0"; }
    }
}
