package com.iqiyi.selmeno;

import java.io.IOException;
import java.util.Map;

/**
 * Sends one request over the wire; headers are added to the request's own.
 */
public interface HttpEngine {
    ResponseMeta execute(Request3<?> request, Map<String, String> headers) throws IOException, RequestException;
}
