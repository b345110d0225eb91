/*
 * Drains queued events on a Looper thread in time-limited batches. enqueue adds a pooled
 * QueuedEvent and sends a message only when no batch is pending. handleMessage dispatches events
 * through the poster until the queue is empty or maxMillisPerLoop is used up, then sends itself a
 * fresh message so other work on the looper can run. handlerActive, guarded by this, keeps only
 * one message outstanding.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class PostingHandler extends Handler {

    private final PostQueue queue;
    private final int maxMillisPerLoop;
    private boolean handlerActive;
    private final EventMetro poster;

    PostingHandler(EventMetro poster, Looper looper, int maxMillisPerLoop) {
        super(looper);
        this.poster = poster;
        this.maxMillisPerLoop = maxMillisPerLoop;
        queue = new PostQueue();
    }

    void enqueue(Subscription subscription, Object event) {
        QueuedEvent pendingPost = QueuedEvent.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new BusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        boolean cleared = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                QueuedEvent pendingPost = queue.poll();
                if (pendingPost == null) {
                    // This recheck runs under the same lock enqueue holds. An event enqueued after
                    // the unlocked poll is either found here or sees handlerActive false and sends
                    // a new message.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            cleared = true;
                            return;
                        }
                    }
                }
                poster.dispatchQueued(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Example: with a 10 ms limit and events taking 4 ms each, the check fails at 4
                // and 8 ms and reschedules after the third event at 12 ms.
                if (timeInMethod >= maxMillisPerLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new BusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If dispatch throws, the flag is reset so the next enqueue starts a new batch.
            if (!rescheduled && !cleared) {
                synchronized (this) {
                    handlerActive = false;
                }
            }
        }
    }
}
