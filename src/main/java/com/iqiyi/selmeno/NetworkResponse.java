/*
 * Final-field holder for one HTTP response on its way to parsing, in one of three shapes chosen by
 * constructor: fully read bytes in data, an unread body in stream, or a text body carried in
 * contentType. Each constructor sets the fields its shape does not use to null.
 * Request3.parseNetworkResponse reads stream for stream requests, contentType for text responses
 * and data otherwise, and takes the charset from headers in the last two cases.
 */
package com.iqiyi.selmeno;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NetworkResponse {
    /**
     * stream without response header(status and headers)
     * 纯流数据, 不包含状态行(SatusLine)和头部(Headers)
     */
    public final InputStream stream;

    /**
     * 状态码
     */
    public final int statusCode;

    /**
     * Raw data from this response.
     */
    public final byte[] data;

    /**
     * Response headers.
     */
    public final Map<String, String> headers;

    /**
     * 全部响应头
     */
    public final Map<String, List<String>> allHeaders;
    /**
     * True if the server returned a 304 and the data was already in cache.
     */
    public final boolean notModified;

    /**
     * Network roundtrip time in milliseconds.
     */
    public final long networkTimeMs;

    /**
     * Content Length
     */
    public final long contentLength;

    /**
     * etag
     */
    public final String etag;

    /**
     * lastModified
     */
    public final String lastModified;

    /**
     * Content（字符串）类型
     */
    public final String contentType;

    /**
     * Byte form: contentLength comes from the array, 0 when data is null, so a 5-byte body gives 5
     * whatever a Content-Length header says; stream and contentType stay null.
     */
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs,
                           String etag,String lastModified ,Map<String, List<String>> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.stream = null;
        this.contentLength = data == null ? 0 : data.length;
        this.etag = etag;
        this.lastModified = lastModified;
        this.contentType = null;
        this.allHeaders = allHeaders;
    }


    /**
     * Stream form: the body stays unread and contentLength is taken as given; data, etag and
     * lastModified are null, so this shape carries no cache validators.
     */
    public NetworkResponse(int statusCode, InputStream stream,
                           Map<String, String> headers,
                           boolean notModified, long networkTimeMs, long contentLength,
                           Map<String, List<String>> allHeaders) {
        this.statusCode = statusCode;
        this.data = null;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.stream = stream;
        this.contentLength = contentLength;
        this.etag = null;
        this.lastModified = null;
        this.contentType = null;
        this.allHeaders = allHeaders;
    }

    /**
     * Text form: contentType holds the body text that Request3 hands to TextParser.parseText; data
     * and stream are null.
     */
    public NetworkResponse(int statusCode, String contentType,
                           Map<String, String> headers,
                           boolean notModified, long networkTimeMs, long contentLength,
                           String etag, String lastModified, Map<String, List<String>> allHeaders) {
        this.statusCode = statusCode;
        this.data = null;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.stream = null;
        this.contentLength = contentLength;
        this.etag = etag;
        this.lastModified = lastModified;
        this.contentType = contentType;
        this.allHeaders = allHeaders;
    }

    /**
     * Shorthand for a text result: status 200, not a 304, networkTimeMs -1 because no time was
     * measured, and no validators or full header map.
     */
    public NetworkResponse(String contentType, Map<String, String> headers, long contentLength) {
        this(200, contentType, headers, false, -1, contentLength, null, null, null);
    }

    /**
     * Passes an empty header map rather than null, so code reading headers gets a map; allHeaders
     * is still null.
     */
    public NetworkResponse(byte[] data) {
        this(200, data, Collections.<String, String>emptyMap(), false, -1, null, null, null);
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false, -1, null, null, null);
    }
}
