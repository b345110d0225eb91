/*
 * Runs the pingback path as PingbackInitHelper sets it up, against a MockWebServer on loopback, in
 * two flows. In the first, an immediate pingback reaches the server at once with the path's common
 * parameters. A delayed one arrives only after the scheduled alarm's PendingIntent fires, and a
 * broadcast to the corejar receiver with a target time of now sends another. In the second, a
 * pingback whose first send gets a 500 is stored for a retry and sent again with retry_times=1
 * when its alarm fires. Both tests clear the pingback statics first, because an earlier test in
 * the same JVM may have initialized them for its own application.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The pingback framework as PingbackInitHelper sets it up (common parameters by path): an immediate pingback is sent at once; a
 * delayed one is stored through the pingback provider and sent when the manifest's
 * PingbackReceiver gets the alarm (or the corejar receiver an alarm of its own). The pingback URL points at a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class PingbackDeliveryTest {

    /**
     * Each test gets its own server; stopServer shuts it down even when an assertion fails.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void immediatePingbackIsSentAndDelayedOneWaitsForTheAlarm() throws Exception {
        // One empty 200 response per pingback sent; the server hands them out in order.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        QyContext.appContext = app;
        // Must precede init: otherwise the initialized flags would make init skip and keep an
        // earlier test's application and instances.
        forgetEarlierStarts();
        PingbackInitHelper.init(app);
        // Common parameters are chosen by path, so this path decides which query parameters the
        // assertions below can expect.
        String url = server.url("/v5/alt/act").toString();

        PingbackFacade.addPingback(Pingback.create().setUrl(url).addParam("t", "20"));
        // takeRequest waits up to 10 s and returns null on timeout, which assertNotNull turns into
        // a failure.
        RecordedRequest now = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(now);
        assertEquals("20", now.getRequestUrl().queryParameter("t"));
        // The common parameters of the path: no passport module answers, so the login state is -1.
        assertEquals("2_22_222", now.getRequestUrl().queryParameter("p1"));
        assertEquals("-1", now.getRequestUrl().queryParameter("hu"));
        // Under Robolectric the device model reads "robolectric".
        assertEquals("robolectric", now.getRequestUrl().queryParameter("ua_model"));
        assertEquals("1.0", now.getRequestUrl().queryParameter("v"));

        // With a 60 s delay the pingback is stored and an alarm scheduled instead of a send.
        PingbackFacade.addPingback(Pingback.create().setUrl(url).addParam("t", "22").setDelay(60_000L));
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm(app);
        // No request within 200 ms shows the delayed pingback was held back.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));

        // Firing the alarm's PendingIntent delivers to the receiver; idle runs that broadcast on
        // the main looper before the server is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest later = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(later);
        assertEquals("22", later.getRequestUrl().queryParameter("t"));

        // The older corejar receiver hands its alarm to the same schedule.
        PingbackFacade.addPingback(Pingback.create().setUrl(url).addParam("t", "21").setDelay(30_000L));
        // A target time of now makes the stored 30 s pingback due at once when this receiver
        // handles it.
        app.sendBroadcast(new Intent(app, org.velreren.android.corejar.pingback.PingbackReceiver.class)
                .putExtra("pingback_target_time", System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest corejar = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(corejar);
        assertEquals("21", corejar.getRequestUrl().queryParameter("t"));
    }

    @Test
    public void failedPingbackIsSentAgainWhenItsRetryAlarmComes() throws Exception {
        // The 500 fails the first send; the 200 answers its retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        QyContext.appContext = app;
        forgetEarlierStarts();
        PingbackInitHelper.init(app);

        PingbackFacade.addPingback(Pingback.create().setUrl(server.url("/v5/alt/act").toString())
                .addParam("t", "20").setDefaultRetry());
        // The first attempt carries no retry_times parameter.
        assertNull(server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("retry_times"));
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm(app);
        DatabasePingbackStore store = new DatabasePingbackStore(app);
        // Polls up to 100 times at 50 ms, about 5 s, until the failed pingback is stored under the
        // DELAY policy, so the alarm does not fire before there is anything to send.
        for (int i = 0; i < 100 && store.countPingbacks(PingbackPolicy.DELAY.ordinal()) == 0; i++) {
            Thread.sleep(50);
        }

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest retried = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(retried);
        // The retried send counts its retries: 1 after a single failure.
        assertEquals("1", retried.getRequestUrl().queryParameter("retry_times"));
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, since the alarm may be scheduled after
     * addPingback returns; fails if none appears.
     */
    private static ShadowAlarmManager.ScheduledAlarm awaitAlarm(Application app) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (int i = 0; i < 100 && alarm == null; i++) {
            Thread.sleep(50);
            alarm = alarms.getNextScheduledAlarm();
        }
        assertNotNull(alarm);
        return alarm;
    }

    /** A start in an earlier test of this JVM initialized the pingback path once, for its own application. */
    private static void forgetEarlierStarts() throws Exception {
        // "initialized" is set to false and the other listed fields to null, so the next init
        // builds fresh instances bound to this application.
        setStatic(PingbackInitializer.class, "initialized", false);
        for (String name : new String[] {"initialized", "appContext", "instance", "delayManager"}) {
            setStatic(PingbackManager.class, name, name.equals("initialized") ? false : null);
        }
    }

    /**
     * Sets a static field through reflection; setAccessible lets it reach private fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
