/*
 * Calls onTick repeatedly, once per interval in milliseconds, on the Looper the handler was
 * created on. setActive(true) queues a tick. Each handled tick, if still running, calls onTick and
 * queues the next one. setActive(false) drops the queued tick.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;

public abstract class TickHandler extends Handler {
    boolean running = false;
    long interval = 0;
    Message pendingMessage;

    public TickHandler(long interval) {
        this.pendingMessage = obtainTickMessage();
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.what = 1000;
        if (running) {
            onTick();
            scheduleNext();
        }
        super.handleMessage(msg);
    }

    void scheduleNext() {
        // Clearing queued ticks first keeps at most one pending, so repeated setActive(true) calls
        // do not speed up ticking.
        try {
            removeMessages(1000);
        } catch (Exception ignored) {
        }

        pendingMessage = obtainTickMessage();
        super.sendMessageDelayed(pendingMessage, interval);
    }

    public Message obtainTickMessage() {
        Message msg = new Message();
        msg.what = 1000;
        return msg;
    }

    public abstract void onTick();

    public void setInterval(long time) {
        this.interval = time;
    }

    public void setActive(boolean active) {
        this.running = active;
        if (active) {
            scheduleNext();
        } else {
            try {
                removeMessages(1000);
            } catch (Exception ignored) {
            }
        }
    }
}
