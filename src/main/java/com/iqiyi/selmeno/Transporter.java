/*
 * Runs one request through the HttpEngine with a copy of the headers stored by setHeaders, and
 * times it with elapsedRealtime. Stream requests return right after the engine call, with the
 * stream left open for the caller. Other requests read and close the body, then keep it as text or
 * bytes along with the ETag and Last-Modified headers.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request through the engine with the common headers and reads the reply into a
 * NetworkResponse: the stream itself for stream requests, the decoded text for text responses,
 * the bytes otherwise.
 */
public class Transporter {
    private final HttpEngine engine;
    private final Map<String, String> headers = new HashMap<>();

    public Transporter(HttpEngine engine) {
        this.engine = engine;
    }

    /**
     * A null list is ignored; entries add to or overwrite the stored headers by name and are never
     * removed.
     */
    public void setHeaders(List<HeaderEntry> headerList) {
        if (headerList == null) return;
        for (HeaderEntry entry : headerList) {
            headers.put(entry.name, entry.value);
        }
    }

    public NetworkResponse execute(Request3<?> request) throws IOException, RequestException {
        long start = SystemClock.elapsedRealtime();
        // A fresh copy for each request, so whatever the engine does with the map leaves the
        // stored headers unchanged.
        ResponseMeta meta = engine.execute(request, new HashMap<>(headers));
        boolean notModified = meta.statusCode == 304;
        // The stream is not read here, so the elapsed time covers only the engine call.
        if (request.isStreamRequest()) {
            return new NetworkResponse(meta.statusCode, meta.stream, meta.rawHeaders, notModified,
                    SystemClock.elapsedRealtime() - start, meta.contentLength, meta.headers);
        }
        byte[] data = readFully(meta.stream);
        long time = SystemClock.elapsedRealtime() - start;
        String etag = meta.rawHeaders.get("ETag");
        String lastModified = meta.rawHeaders.get("Last-Modified");
        if (request.isTextResponse()) {
            String text = new String(data, HeaderUtils.parseCharset(meta.rawHeaders));
            return new NetworkResponse(meta.statusCode, text, meta.rawHeaders, notModified, time,
                    data.length, etag, lastModified, meta.headers);
        }
        return new NetworkResponse(meta.statusCode, data, meta.rawHeaders, notModified, time,
                etag, lastModified, meta.headers);
    }

    private static byte[] readFully(InputStream in) throws IOException {
        // A null body gives an empty array, so the text and byte paths see length 0.
        if (in == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            // Closed even when a read throws.
            in.close();
        }
    }
}
