/*
 * Fetches a URL's content, either pushed to a callback with the stream and its length or opened
 * directly as a stream.
 */
package com.iqiyi.selmeno;

import java.io.IOException;
import java.io.InputStream;

public interface StreamFetcher {

    interface StreamCallback {
        void onStream(InputStream stream, int length) throws IOException;
        void onError(Throwable e);
    }

    void fetch(String url, StreamCallback callback);

    InputStream openStream(String url);
}
