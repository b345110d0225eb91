/*
 * A Runnable that carries the pingback list it works on, so a rejection handler can recover the
 * pingbacks from a task it will not run.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class PingbackTask implements Runnable {
    protected final List<Pingback> pingbacks;


    public PingbackTask(List<Pingback> pingbacks) {
        this.pingbacks = pingbacks;
    }

    public PingbackTask(Pingback pingback) {
        if (pingback != null) {
            // singletonList is immutable, so this list cannot be passed to code that removes
            // entries, such as deletePingbacks.
            this.pingbacks = Collections.singletonList(pingback);
        } else {
            this.pingbacks = null;
        }
    }

    @Nullable
    public List<Pingback> getPingbacks() {
        return this.pingbacks;
    }

}
