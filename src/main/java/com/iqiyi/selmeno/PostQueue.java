/*
 * Synchronized singly linked FIFO of QueuedEvent nodes joined through their next field. enqueue
 * appends at the tail and wakes waiters, and poll removes from the head, returning null when
 * empty.
 */
package com.iqiyi.selmeno;

final class PostQueue {
    private QueuedEvent head;
    private QueuedEvent tail;

    synchronized void enqueue(QueuedEvent pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized QueuedEvent poll() {
        QueuedEvent pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized QueuedEvent pollWithTimeout(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits at most once, so after the timeout or a spurious wakeup it may still return
            // null.
            wait(timeout);
        }
        return poll();
    }

}
