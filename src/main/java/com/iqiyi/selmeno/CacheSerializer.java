package com.iqiyi.selmeno;

/**
 * Type of the JSON serializer a CacheStore is built with (GsonHolder).
 */
public interface CacheSerializer {
}
