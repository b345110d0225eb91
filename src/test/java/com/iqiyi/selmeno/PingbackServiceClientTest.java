/*
 * Two Robolectric tests drive PingbackManagerService through the binder its onBind returns. The
 * first wires the app's senders to a loopback MockWebServer and registers that binder with the
 * shadow application, so PingbackClient's bind reaches it. It then starts an activity and waits
 * for the pingback POST. The second skips the client and calls the IPingbackManager interface
 * directly, recording what the listener is told. Each test calls PingbackConfig2.init and
 * PingbackClient.init itself, and the server field is shut down after every test.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.iqiyi.jinshi.app.SelmenoAppStateListener;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;
import com.iqiyi.selmeno.pingback.PingbackManagerService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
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

/**
 * The pingback AIDL service and its client as the app start joins them: the client binds the
 * manifest's PingbackManagerService, reports an activity start through the binder, the service
 * turns it into a foreground state for the registered listener, which sends the app-open pingback
 * to the show host (a loopback server).
 */
@RunWith(RobolectricTestRunner.class)
public class PingbackServiceClientTest {

    /**
     * JUnit builds a fresh test instance per method, so each test gets its own server; only the
     * first test enqueues a response and starts it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void activityStartReachesTheServiceAndSendsTheOpenPingback() throws Exception {
        // One empty response is queued before start so the single pingback request gets an answer.
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppContextHolder.setAppContext(app);
        AppStayTimer.init(app);
        // Every sender below posts to this /show path, so whatever the app sends lands in the
        // server's recorded requests.
        String host = server.url("/show").toString();
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(new OkHttpClient()));
        PingbackConfig2.init(app, new PageClickTrackingTest.FixedParams(), sender,
                new ClickPingbackSender(app, host, sender), new ShowPingbackSender(app, host, sender),
                new ReflectivePingbackSender(app, host, sender), new BlockClickPingbackSender(app, host, sender));
        Intent bind = new Intent(app, PingbackManagerService.class);
        // The service is created and its binder taken straight from onBind, without going through
        // bindService.
        IBinder binder = Robolectric.buildService(PingbackManagerService.class, bind).create().get().onBind(bind);
        // Robolectric hands this binder to any bindService for the component, so this has to
        // happen before PingbackClient.init or the client has nothing to connect to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PingbackManagerService.class), binder);

        PingbackClient.init(app);
        PingbackClient.getInstance().register(app, new SelmenoAppStateListener(app));
        // Idling the main looper delivers the service connection before the activity starts, so
        // the start is reported through a live binder.
        shadowOf(Looper.getMainLooper()).idle();
        // setup() takes the activity through create, start and resume, and the start is what the
        // client forwards to the service.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PingbackClient.getInstance().isConnected());
        // takeRequest returns null after 10 seconds with no request, which assertNotNull turns
        // into a failure rather than a hang.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The body is form-encoded, so it is URL-decoded before the JSON is matched. Passing it as
        // the assertion message shows the whole body when the check fails.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.startsWith("msg=[") && body.contains("\"t\":\"3\""));
    }

    @Test
    public void startReportsForegroundAndStopReportsBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PingBackSender sender = PingBackSender.getInstance(new PluginConfig(new OkHttpClient()));
        // Nothing listens on loopback port 9, and this test never reads a sent request, so only
        // the listener callbacks matter.
        String host = "http://127.0.0.1:9/show";
        PingbackConfig2.init(app, new PageClickTrackingTest.FixedParams(), sender,
                new ClickPingbackSender(app, host, sender), new ShowPingbackSender(app, host, sender),
                new ReflectivePingbackSender(app, host, sender), new BlockClickPingbackSender(app, host, sender));
        PingbackClient.init(app);
        Intent bind = new Intent(app, PingbackManagerService.class);
        // For a binder from the same process, asInterface returns the local Stub itself, so the
        // calls below are plain synchronous Java calls and need no looper idling.
        IPingbackManager manager = IPingbackManager.Stub.asInterface(
                Robolectric.buildService(PingbackManagerService.class, bind).create().get().onBind(bind));
        final List<Boolean> states = new ArrayList<>();
        manager.addAppStateListener(new AppStateChangeListener() {
            @Override
            public void onStateChanged(boolean foreground) {
                states.add(foreground);
            }
        });

        // start then stop is expected to yield foreground true and then false, in that order,
        // giving the list [true, false].
        manager.start();
        manager.stop();

        assertEquals(List.of(true, false), states);
    }
}
