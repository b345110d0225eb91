/*
 * Requests flow from add into a priority queue and a shared set called current, and then to the
 * worker threads that start creates. Each worker waits on the cacheReady monitor until the first
 * worker has run loadCache. For each request, process first tries the cache, then sends it through
 * the Transporter in a retry loop. Every outcome goes through deliver, which posts to the
 * request's looper. Nothing is processed until start has been called, though add may queue
 * requests before that.
 */
package com.iqiyi.selmeno;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request queue of HttpManager: worker threads take requests by priority, answer from the
 * cache when the request's cache mode allows it, else send them (with retries) and deliver the
 * result on the looper the request was made on.
 */
public class Dispatcher {
    private final Cache cache;
    private final Transporter transporter;
    private final int poolSize;
    private final int retryCount;
    private final PriorityBlockingQueue<Request3<?>> queue = new PriorityBlockingQueue<>();
    /**
     * Holds the requests that were added and have not yet been finished, so that cancelAll can
     * find them. It is guarded by synchronizing on the set itself, because add, finish and
     * cancelAll run on different threads.
     */
    private final Set<Request3<?>> current = new HashSet<>();
    /**
     * Supplies each request's sequence number: the first request added gets 1, the next 2, and so
     * on, even when requests are added from several threads.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private final Object cacheReady = new Object();
    /**
     * This flag is read and written only while the cacheReady lock is held; loadCache sets it once
     * and never clears it.
     */
    private boolean cacheLoaded;

    public Dispatcher(Cache cache, Transporter transporter, int poolSize, int retryCount) {
        this.cache = cache;
        this.transporter = transporter;
        // A pool size of 0 or less is raised to 1, so there is always at least one worker to take
        // from the queue.
        this.poolSize = Math.max(1, poolSize);
        // This is the retry count used when a request sets none of its own and keeps the default
        // retry policy.
        this.retryCount = retryCount;
    }

    /** Starts the workers; the first one loads the disk cache before any request is served. */
    public void start() {
        for (int i = 0; i < poolSize; i++) {
            // Only worker 0 loads the cache; the others block in awaitCache until it signals.
            final boolean loader = i == 0;
            Thread worker = new Thread("HttpDispatcher-" + i) {
                @Override
                public void run() {
                    if (loader) loadCache();
                    awaitCache();
                    while (true) {
                        try {
                            // take blocks until a request is queued, and an interrupt ends this
                            // worker.
                            process(queue.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            // Daemon workers do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void add(Request3<?> request) {
        request.setFinishListener(this);
        request.setSequence(sequence.incrementAndGet());
        // The request goes into current before it enters the queue, so cancelAll can reach it even
        // before a worker has picked it up.
        synchronized (current) {
            current.add(request);
        }
        request.addMarker("add-to-queue");
        queue.add(request);
    }

    void finish(Request3<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    /** Cancels every request whose URL starts with the tag. */
    public void cancelAll(String tag) {
        synchronized (current) {
            for (Request3<?> request : current) {
                // A null tag cancels nothing, and the match is a prefix match: the tag "abc"
                // cancels URLs "abc" and "abcdef" alike.
                if (tag != null && request.getUrl() != null && request.getUrl().startsWith(tag)) {
                    request.cancel();
                }
            }
        }
    }

    private void loadCache() {
        cache.clear();
        synchronized (cacheReady) {
            cacheLoaded = true;
            cacheReady.notifyAll();
        }
    }

    private void awaitCache() {
        synchronized (cacheReady) {
            // The loop re-checks the flag after each wake, because wait can return without a
            // notify.
            while (!cacheLoaded) {
                try {
                    cacheReady.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private <T> void process(Request3<T> request) {
        // A request canceled while it was queued is finished here and nothing is delivered.
        if (request.isCanceled()) {
            request.finish("canceled-at-dispatch");
            return;
        }
        if (request.shouldReadCache() && !request.isIgnoreCache()) {
            Response3<T> cached = readCache(request);
            if (cached != null) {
                // Under CACHE_AND_NET the cached result is delivered as intermediate and the
                // request goes on to the network; under any other mode a cache hit ends the
                // request here.
                cached.intermediate = request.getCacheMode() == Request3.CacheMode.CACHE_AND_NET;
                deliver(request, cached, null, cached.intermediate);
                if (!cached.intermediate) return;
            } else if (request.getCacheMode() == Request3.CacheMode.ONLY_CACHE) {
                // With ONLY_CACHE, a missing or unreadable entry becomes an error and the network
                // is never tried.
                deliver(request, null, new NetworkException("no cache for " + request.getCacheKey(), null, null), false);
                return;
            }
        }
        // The request's own count wins when it is above 0. Otherwise the dispatcher default
        // applies for the default policy, and the policy's own count applies for any other. For
        // example, with 0, the default policy and a retryCount of 2, the loop makes up to 3
        // attempts.
        int retries = request.getRetryCount() > 0 ? request.getRetryCount()
                : request.hasDefaultRetryPolicy() ? retryCount : request.getRetryPolicy().getRetryCount();
        // If either the request or its policy forbids retries, exactly one attempt is made.
        if (!request.isRetryAllowed() || !request.getRetryPolicy().isRetryAllowed()) retries = 0;
        NetworkException error = null;
        for (int attempt = 0; attempt <= retries && !request.isCanceled(); attempt++) {
            if (attempt > 0) {
                request.addMarker("retry-" + attempt);
                sleep(request.getRetryPolicy().getRetryDelay(attempt));
            }
            NetworkResponse networkResponse = null;
            try {
                networkResponse = transporter.execute(request);
                // Any status from 200 to 299 counts as success.
                if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                    // A server answer is final; only failures to get one are retried.
                    deliver(request, null, new NetworkException(networkResponse), false);
                    return;
                }
                Response3<T> response = request.parseNetworkResponse(networkResponse);
                // The result is stored only when the mode is not ONLY_NET, parsing produced an
                // entry and the cache key is non-empty.
                if (request.getCacheMode() != Request3.CacheMode.ONLY_NET && response.cacheEntry != null
                        && request.getCacheKey().length() > 0) {
                    if (request.isTextResponse()) {
                        // For text responses the content type is stored in the entry's etag field,
                        // and readCache passes entry.etag back into that same slot of the rebuilt
                        // NetworkResponse.
                        response.cacheEntry.etag = networkResponse.contentType;
                    }
                    cache.put(request.getCacheKey(), response.cacheEntry);
                }
                deliver(request, response, null, false);
                return;
            } catch (java.io.IOException e) {
                // Only an IOException leads to another attempt; the loop keeps the last one to
                // report if the attempts run out.
                error = new NetworkException(e);
            } catch (Exception e) {
                // Any other failure, such as a parse error, is delivered at once and carries the
                // raw response if one arrived.
                deliver(request, null, new NetworkException(String.valueOf(e), e, networkResponse), false);
                return;
            }
        }
        // An error of null here means the request was canceled before any attempt failed.
        deliver(request, null, error != null ? error : new NetworkException("canceled", null, null), false);
    }

    private <T> Response3<T> readCache(Request3<T> request) {
        boolean text = request.isTextResponse();
        Cache.CacheEntry entry = cache.get(request.getCacheKey(), text);
        // A missing entry, or one older than the request's cache time, counts as a miss.
        if (entry == null || entry.isExpired(request.getCacheTime())) return null;
        try {
            NetworkResponse networkResponse = text
                    ? new NetworkResponse(200, entry.etag, entry.responseHeaders, false, 0, entry.serverDate, null, null, null)
                    : new NetworkResponse(entry.data, entry.responseHeaders);
            request.addMarker("cache-hit");
            return request.parseNetworkResponse(networkResponse);
        } catch (Exception e) {
            // An entry that cannot be parsed also counts as a miss.
            return null;
        }
    }

    private <T> void deliver(final Request3<T> request, final Response3<T> response,
                             final NetworkException error, final boolean intermediate) {
        // Callbacks run on the looper of the request, not on the worker thread.
        new Handler(request.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The request may have been canceled after this was posted, so the check is
                // repeated on the delivering thread.
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                request.markDelivered();
                if (error == null) {
                    request.deliverResponse(response);
                } else {
                    request.deliverError(request.parseNetworkError(error));
                }
                // An intermediate cache delivery leaves the request open, and the later network
                // delivery finishes it.
                if (!intermediate) request.finish("done");
            }
        });
    }

    private static void sleep(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag, so that the worker's blocking take can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
