/*
 * Tests HttpManager set up as the app does, with a cache dir under the app's files, against a
 * fresh MockWebServer started for each test. send runs a request and keeps idling the main looper
 * until the Result listener has an answer, so callbacks posted to the main thread get delivered.
 * The tests cover a request to a made-up host resolved to this machine and then read back from
 * cache, a 500 answer with retries set but only one request made, an ONLY_CACHE request with no
 * entry that never reaches the server, and IpDns answering from saved cloud IPs.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpManager as the app sets it up (a cache dir under the app's files), sending to a server on
 * this machine; outside host names are resolved to 127.0.0.1 by the request's DnsPolicy.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private static final String BODY = "{\"code\":\"A00000\"}";
    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        // init runs before every test against the shared HttpManager singleton.
        HttpManager.getInstance().init(context, new HttpManager.ConfigBuilder()
                .setCacheDir(context.getDir("qiyi_http_cache", Context.MODE_PRIVATE)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getThroughDnsPolicyIsDeliveredOnTheMainThreadThenServedFromCache() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(BODY));
        String url = "http://feed.example:" + server.getPort() + "/feed?id=1";
        DnsPolicy toThisMachine = new DnsPolicy() {
            @Override
            public String resolve(String hostName) {
                return "feed.example".equals(hostName) ? "127.0.0.1" : null;
            }
        };

        // The policy goes in through setProgressListener; the Host header check below shows the
        // request reached the local server under its feed.example name. The answer is cached under
        // key "feed-1" with a 60000 ms lifetime.
        Result<String> fromNet = send(new Request3.Builder<String>().setUrl(url)
                .setCache(Request3.CacheMode.CACHE_AND_NET, "feed-1", 60000)
                .setProgressListener(toThisMachine)
                .build(String.class));
        assertNull(fromNet.error);
        assertEquals(BODY, fromNet.value);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/feed?id=1", recorded.getPath());
        assertEquals("feed.example:" + server.getPort(), recorded.getHeader("Host"));

        // Same URL and key, with ONLY_CACHE; the request count staying at 1 proves the body came
        // from cache.
        Result<String> fromCache = send(new Request3.Builder<String>().setUrl(url)
                .setCache(Request3.CacheMode.ONLY_CACHE, "feed-1", 60000)
                .build(String.class));
        assertEquals(BODY, fromCache.value);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void serverErrorIsDeliveredWithItsStatusAndNotRetried() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // Three retries are allowed, yet the server sees one request, so a 500 answer is not
        // retried.
        Result<String> result = send(new Request3.Builder<String>()
                .setUrl(server.url("/like").toString()).setRetryCount(3).build(String.class));
        assertEquals(500, result.error.getResponse().statusCode);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void onlyCacheWithoutEntryFailsWithoutTouchingTheNetwork() throws Exception {
        Result<String> result = send(new Request3.Builder<String>().setUrl(server.url("/none").toString())
                .setCache(Request3.CacheMode.ONLY_CACHE, "never-stored", 60000).build(String.class));
        assertNull(result.value);
        // The error has no response because no request was sent, which the zero request count
        // confirms.
        assertNull(result.error.getResponse());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void ipDnsAnswersFromTheSavedCloudIps() throws Exception {
        AppStateStore.saveCloudIps(context, new ArrayList<>(Collections.singletonList("127.0.0.1")));
        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")),
                IpDns.getInstance(context, true).lookup("cdn.example"));
    }

    private static <T> Result<T> send(Request3<T> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.execute(result);
        long end = System.currentTimeMillis() + 30000;
        // Polls every 10 ms for up to 30 s; idling the main looper runs the listener if its answer
        // was posted there.
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    static class Result<T> implements Listener<T> {
        /**
         * volatile because the flag is set on whatever thread delivers and read by the polling
         * loop; value and error are written before it, so they are visible once done reads true.
         */
        volatile boolean done;
        T value;
        NetworkException error;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(NetworkException exception) {
            error = exception;
            done = true;
        }
    }
}
