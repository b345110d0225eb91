/*
 * Each test starts a MockWebServer and uses a RetrofitFactory that records the host it is asked
 * for but points Retrofit at that server. So the service RxApiFactory builds for LikeApi sends its
 * real requests to this machine. The first test adds ApiInterceptor as invoker: the caller's
 * stream then fails with IllegalAccessException, while the decoded body goes out as an event on
 * EventBusHolder. The second test checks that an HTTP 500 and a failed connection both come back
 * as ApiResult values, not stream errors.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iqiyi.datasource.network.reqapi.LikeApi;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend API interfaces as NetworkApi serves them: RxApiFactory proxies, the host named by
 * @RxHost, Retrofit with the app's JSON converter and call adapters. The host the API names is
 * answered by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class RxApiFactoryTest {
    private MockWebServer server;
    /**
     * Written by the factory on each call; the first test compares it with host 1 of
     * ApiHostProvider, the host LikeApi names.
     */
    private String askedHost;
    private final RetrofitFactory toThisMachine = new RetrofitFactory() {
        @Override
        public Retrofit createRetrofit(String host, int clientType) {
            askedHost = host;
            // The requested host is ignored for the base address: every path is resolved against
            // the mock server's root.
            return new Retrofit.Builder().baseUrl(server.url("/"))
                    .addConverterFactory(new JsonConverterFactory())
                    .addCallAdapterFactory(CallAdapterFactories.create()).build();
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // Loads the host table before any lookup, both inside the factory and in the host
        // assertion.
        ApiHostProvider.initHosts();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    public static class LikeListener {
        /**
         * Counted down once, on the first event, so the test can wait up to five seconds for it.
         */
        final CountDownLatch got = new CountDownLatch(1);
        EmptyEvent event;

        @Subscribe
        public void onLike(EmptyEvent event) {
            this.event = event;
            got.countDown();
        }
    }

    @Test
    public void globalServicePostsTheResultAsAnEvent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"msg\":\"liked\"}"));
        RxApiFactory factory = new RxApiFactory();
        factory.setInvoker(new ApiInterceptor());
        LikeListener listener = new LikeListener();
        EventBusHolder.register(listener);
        try {
            // test() subscribes a TestObserver and awaitDone waits for the end; get(0) throws if
            // the stream ended with no error.
            Throwable placeholder = factory.createService(toThisMachine, LikeApi.class).likeFeed(5L)
                    .test().awaitDone(5, TimeUnit.SECONDS).errors().get(0);
            assertTrue(placeholder instanceof IllegalAccessException);
            assertTrue(listener.got.await(5, TimeUnit.SECONDS));
        } finally {
            EventBusHolder.unregister(listener);
        }
        assertEquals("liked", listener.event.msg);
        assertEquals(0, listener.event.responseCode);
        assertEquals(new ApiHostProvider().getString(1), askedHost);
        // takeRequest returns the request the server received: the like call is a POST, with the
        // 5L argument as newsId in the query.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/jsapi/v1/feed/like?newsId=5", request.getPath());
    }

    @Test
    public void everyOutcomeArrivesAsAnApiResultValue() throws Exception {
        LikeApi api = new RxApiFactory().createService(toThisMachine, LikeApi.class);
        server.enqueue(new MockResponse().setResponseCode(500));
        // blockingFirst returns the first value; a 500 still gives a value, with the response set
        // and no error.
        ApiResult<EmptyEvent> serverError = api.dislikeFeed(5L).blockingFirst();
        assertEquals(500, serverError.getResponse().code());
        assertNull(serverError.getError());

        // Once the server is shut down the connection fails; blockingFirst would rethrow a stream
        // error, so getting a value here shows the failure was wrapped, with a null response and
        // the IOException as its error.
        server.shutdown();
        ApiResult<EmptyEvent> noServer = api.dislikeFeed(5L).blockingFirst();
        assertNull(noServer.getResponse());
        assertTrue(noServer.getError() instanceof IOException);
    }
}
