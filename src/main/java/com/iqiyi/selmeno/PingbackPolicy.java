package com.iqiyi.selmeno;

/**
 * When a pingback is sent: at once, once enough are stored, or at its target time. The ordinal is
 * stored in the "type" column of the pingback table, so the order must not change.
 */
public enum PingbackPolicy {
    IMMEDIATELY,
    ACCUMULATE,
    DELAY
}
