package com.iqiyi.selmeno;

/**
 * Whether POST pingbacks to the same path are merged into one request.
 */
public enum BatchType {
    BATCH,
    NO_BATCH
}
