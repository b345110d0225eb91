/*
 * Repeats a tick on the looper of the thread that created the handler. Each message 1000 calls the
 * listener and queues the next one interval later, so a single chain of messages runs until stop()
 * removes it. start() and stop() act only when the stopped flag shows the opposite state.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;

class TickHandler2 extends Handler {
    private TickListener tickListener;
    private long interval;
    private boolean stopped = true;

    TickHandler2(TickListener tickListener, long interval) {
        this.tickListener = tickListener;
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1000 == msg.what) {
            if (tickListener != null) {
                tickListener.onTick();
            }
            // The next tick is queued after onTick returns, so ticks arrive the interval plus the
            // listener's running time apart.
            sendEmptyMessageDelayed(1000, interval);
        }
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        if (!stopped) {     //计数停止后才可开启
            return;
        }
        // Clearing the queue first leaves exactly one chain of tick messages.
        removeCallbacksAndMessages(null);
        sendEmptyMessageDelayed(1000, interval);
        stopped = false;
    }

    public void stop() {
        if (stopped) {      //当前在计数中才停止
            return;
        }
        removeCallbacksAndMessages(null);
        // The listener is dropped here, so a restart needs setTickListener again or the ticks have
        // nothing to call.
        tickListener = null;
        stopped = true;
    }

    interface TickListener {
        void onTick();
    }
}
