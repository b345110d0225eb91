/*
 * Base pingback action that carries a name and a ParamBuilder. Each instance gets its own id.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.concurrent.atomic.AtomicInteger;

public class Action {
    /**
     * Ids come from a static AtomicInteger, so they are unique across threads and start at 1.
     */
    public final int id = nextId();
    public String actionName;
    public ParamBuilder paramBuilder;
    public Action() {}

    public Action(String actionName) {
        this();
        this.actionName = actionName;
    }

    public String toString() {
        return getClass().getSimpleName() + "\nparamBuilder:" + paramBuilder;
    }

    private static AtomicInteger idGenerator = new AtomicInteger();
    private static int nextId() {
        return idGenerator.incrementAndGet();
    }
}
