/*
 * Abstract action that runs onRun only within an optional timeout counted from construction,
 * holding any given target through a weak reference.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class WeakTimeoutCallback<UI> {

    private WeakReference<UI> targetRef;

    private long timeoutMillis;

    private long startTime;

    public WeakTimeoutCallback() {
        this(null);
    }

    public WeakTimeoutCallback(UI target) {
        this(target, 0L);
    }

    public WeakTimeoutCallback(UI target, long timeout) {
        if (target != null) {
            targetRef = new WeakReference<>(target);
        }
        // A timeout of zero or less leaves timeoutMillis at 0, so the action never expires.
        if (timeout > 0) {
            this.timeoutMillis = timeout;
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Uses elapsedRealtime, which wall-clock changes do not affect; e.g. timeout 5000 created at
     * 10000 runs at 14000 but not at 15000.
     */
    public void runIfNotExpired() {
        if (timeoutMillis > 0) {
            long now = SystemClock.elapsedRealtime();
            if (now - startTime < timeoutMillis) {
                onRun();
            }
        } else {
            onRun();
        }
    }

    public abstract void onRun();
}
