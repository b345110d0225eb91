/*
 * A PingbackStore that keeps nothing: writes and counts report 0, and every query returns a new
 * empty list so callers can iterate the result without null checks. One instance is shared through
 * getInstance.
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * A noop {@link PingbackStore} implementation.
 */
public class NoopPingbackStore implements PingbackStore {

    /**
     * Holder idiom: the instance is created when Holder is first initialized by getInstance, and
     * class initialization guarantees a single instance across threads.
     */
    static class Holder {
        private static final NoopPingbackStore instance = new NoopPingbackStore();
    }

    public static PingbackStore getInstance() {
        return Holder.instance;
    }

    private NoopPingbackStore() {
    }

    @Override
    public long insertPingback(Pingback pingback) {
        return 0;
    }

    @Override
    public int savePingbacks(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        return 0;
    }

    @Override
    public List<Pingback> queryPingbacksByTime(long time) {
        // A fresh mutable list is returned each time, so a caller that adds to it does not affect
        // other callers.
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> queryPingbacks(int offset, int limit) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> queryPingbacksBefore(int offset, int limit, long time) {
        return new ArrayList<>(1);
    }

    @Override
    public int countPingbacks(int sendType) {
        return 0;
    }
}
