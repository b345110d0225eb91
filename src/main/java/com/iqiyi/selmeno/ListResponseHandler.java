/*
 * Base listener that passes a Response3 result, with the multi-valued headers of its cache entry,
 * to the subclass's onHeaders; onSuccess does nothing here.
 */
package com.iqiyi.selmeno;

import java.util.List;
import java.util.Map;

/**
 * Callback interface for delivering parsed responses.
 */
public abstract class ListResponseHandler<T> implements Listener<T> {
    @Override
    public void onSuccess(T value) {
    }

    public abstract void onHeaders(T response, Map<String, List<String>> responseHeaders);

    public void deliverResponse(Response3<T> response) {
        try {
            // Headers stay null when the response has no cache entry, so onHeaders must accept
            // null.
            Map<String, List<String>> headers = null;
            if (response.cacheEntry != null) {
                headers = response.cacheEntry.allResponseHeaders;
            }
            onHeaders(response.result, headers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
