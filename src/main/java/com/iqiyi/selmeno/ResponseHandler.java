/*
 * Base listener that passes a Response3 result and its cache entry's single-valued headers to
 * deliverWithHeaders, which by default forwards only the value to onSuccess.
 */
package com.iqiyi.selmeno;

import java.util.Map;

/**
 * Callback interface for delivering parsed responses.
 */
public abstract class ResponseHandler<T> implements Listener<T> {
    @Override
    public void onSuccess(T value) {
    }

    public void deliverWithHeaders(T value, Map<String, String> headers) {
        onSuccess(value);
    };

    public void deliverResponse(Response3<T> response) {
        try {
            // Headers stay null when the response has no cache entry.
            Map<String, String> headers = null;
            if (response.cacheEntry != null) {
                headers = response.cacheEntry.responseHeaders;
            }
            deliverWithHeaders(response.result, headers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    };
}
