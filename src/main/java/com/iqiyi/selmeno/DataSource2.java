package com.iqiyi.selmeno;

/**
 * Where a cached entry came from.
 */
public enum DataSource2 {
    MEMORY, PERSISTENCE, CLOUD
}
