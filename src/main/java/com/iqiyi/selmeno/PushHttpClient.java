/*
 * Builds one OkHttpClient per instance and uses it to send asynchronous GET requests. The
 * constructor puts a connection pool, a fixed-size thread pool wrapped in an OkHttp Dispatcher,
 * and 30-second connect, read and write timeouts into the client. request hands a URL and callback
 * to enqueueRequest, which enqueues the call so the callback later runs on that pool. An
 * IOException declared by enqueueRequest is only printed, never passed to the caller.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PushHttpClient {

    private ThreadPoolExecutor executor;
    private Dispatcher dispatcher;
    private final OkHttpClient client;

    private static final String TAG = "wu";

    /**
     * Static and not final, so a change made before construction applies to every client built
     * afterwards.
     */
    private static int maxIdleConnections = 10;
    private static int timeoutSeconds = 30;

    public void request(Context ctx, String url, Callback callback) {
        try {
            enqueueRequest(ctx, url, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public PushHttpClient() {
        // At most 10 idle connections are kept, and each idle one is closed after 30 seconds; the
        // 30 here is a literal, not timeoutSeconds.
        ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, 30, TimeUnit.SECONDS);

        // Example: 4 processors give 4 * 2 + 1 = 9 threads.
        int coreSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        PushLogger.debug("core thread pool size is " + coreSize);
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor, and the
        // keep-alive setters below need that type.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(coreSize);
        // 线程池允许超时回收
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        // Core threads of a fixed pool never time out unless this is set, so without it the
        // 20-second keep-alive would have no effect.
        executor.allowCoreThreadTimeOut(true);
        dispatcher = new Dispatcher(executor);

        client = new OkHttpClient
                .Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .build();
    }

    protected void enqueueRequest(Context context, String url, Callback callback) throws IOException {
        Request.Builder builder = new Request.Builder();
        // A null URL returns before any call is made, so the callback is never invoked for it.
        if (url == null) {
            return;
        }
        PushLogger.debug("start request : " + url);
        builder = builder.url(url);
        client.newCall(builder.build())
                .enqueue(callback);
    }
}
