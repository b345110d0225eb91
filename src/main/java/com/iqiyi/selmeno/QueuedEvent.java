/*
 * Linked-list node pairing an event with its subscription, drawn from a shared static pool to cut
 * allocations.
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

final class QueuedEvent {
    private final static List<QueuedEvent> pool = new ArrayList<QueuedEvent>();

    Object event;
    Subscription subscription;
    QueuedEvent next;

    private QueuedEvent(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static QueuedEvent obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Reuses the most recently recycled node and clears its next link before handing
                // it out.
                QueuedEvent pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new QueuedEvent(event, subscription);
    }

    /**
     * Clears all references so pooled nodes hold no events. A node must not be used after
     * recycling, because obtain may give it to another caller.
     */
    static void recycle(QueuedEvent pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                // Nodes offered once 10000 are pooled are left to the garbage collector.
                pool.add(pendingPost);
            }
        }
    }

}
