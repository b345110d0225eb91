package com.iqiyi.selmeno;

/**
 * Result of one request. Responses from success have a null error, and those from failure have a
 * null result and cacheEntry.
 */
public class Response3<T> {
    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response3<T> success(T result, Cache.CacheEntry cacheEntry,
                                           int statusCode, long length,
                                           long networkTime, String eTag, String lastModify) {
        return new Response3(result, cacheEntry, statusCode, length, networkTime, eTag, lastModify);
    }

    /**
     * Returns a failed response containing the given error and status code.
     */
    public static <T> Response3<T> failure(NetworkException error, int statusCode) {
        return new Response3(error, statusCode);
    }

    /**
     * Parsed response, or null in the case of error.
     */
    public final T result;

    /**
     * Cache metadata for this response, or null in the case of error.
     */
    public final Cache.CacheEntry cacheEntry;

    /**
     * Detailed error information, or null on success.
     */
    public final NetworkException error;

    /**
     * Http error code 信息
     */
    public final int statusCode;

    /**
     * 内容长度
     */
    public final long timestamp;

    /**
     * 是否中间结果
     */
    public boolean intermediate = false;

    /**
     * 是否最后一次返回结果
     */
    public boolean finished = false;

    public long cacheExpireTime = -1;

    public String etag = null;
    public String lastModified = null;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        return error == null;
    }

    /**
     * timestamp is 0 and cacheExpireTime stays -1 for failures.
     */
    private Response3(NetworkException error, int statusCode) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
        this.statusCode = statusCode;
        this.timestamp = 0;
    }

    /**
     * timestamp receives contentLength, and cacheExpireTime receives the network time.
     */
    private Response3(T result, Cache.CacheEntry cacheEntry, int statusCode, long contentLength, long networkTime, String eTag, String lastModify) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
        this.statusCode = statusCode;
        this.timestamp = contentLength;
        this.cacheExpireTime = networkTime;
        this.etag = eTag;
        this.lastModified = lastModify;
    }

    /**
     * Only forwards when the result implements LongCallback; otherwise nothing happens.
     */
    public void setCacheTimestamp(long timestamp) {
        if (result != null && result instanceof LongCallback) {
            if (DebugLog.verbose) {
                DebugLog.debug("Response setCacheTimestame:" + timestamp);
            }
            ((LongCallback) result).onTime(timestamp);
        }
    }

}
