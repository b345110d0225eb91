/*
 * Network interceptor that, when verbose logging is on for the debug tag, builds one multi-line
 * text per call and writes it in a single verbose log call. The text covers the route, the request
 * line and headers, and then either the failure's stack trace or the response status, timing and
 * headers. intercept does all the work; hasEncodedBody marks compressed bodies and stackTraceOf
 * turns a throwable into text. When logging is off, the request passes through with only a timing
 * measurement.
 */
package com.iqiyi.selmeno;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.http.HttpHeaders;

@SuppressWarnings("ALL")
public class LoggingInterceptor2 implements Interceptor {
    private static final LoggingInterceptor2 instance = new LoggingInterceptor2();

    /** The one instance the Retrofit clients share. */
    public static LoggingInterceptor2 getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

		// Checked once per call so every later step agrees; when false, nothing is appended and
		// the builder stays empty.
		boolean validLog = Log.isLoggable(DebugLog.TAG, Log.VERBOSE);
		StringBuilder logSB = new StringBuilder();

		if (validLog) {
			logSB.ensureCapacity(512);

			Connection connection = chain.connection();
			// When the chain has no connection, the request line reports HTTP/1.1 as the protocol.
			Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

			if (connection != null) {
				Route route = connection.route();
				logSB.append("\n");
				logSB.append("Route=(address:");
				logSB.append(route.address().url());
				logSB.append(", proxy:");
				logSB.append(route.proxy());
				logSB.append(", inetSocketAddress:");
				logSB.append(route.socketAddress());
				logSB.append(')');
			}

			// Request
			logSB.append("\n---> ");
			logSB.append(request.method());
			logSB.append(' ');
			logSB.append(request.url());
			logSB.append(' ');
			logSB.append(protocol);
			logSB.append('\n');

			RequestBody requestBody = request.body();
			boolean hasRequestBody = requestBody != null;
			if (hasRequestBody) {
				// Content-Type and Content-Length come from the body, and the header loop below
				// skips both names so they are not printed twice; a length of -1 means unknown and
				// is left out.
				if (requestBody.contentType() != null) {
					logSB.append("Content-Type: " + requestBody.contentType());
					logSB.append('\n');
				}
				if (requestBody.contentLength() != -1) {
					logSB.append("Content-Length: " + requestBody.contentLength());
					logSB.append('\n');
				}
			}

			Headers headers = request.headers();
			for (int i = 0, header_count = headers.size(); i < header_count; i++) {
				String name = headers.name(i);
				if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
					logSB.append(name);
					logSB.append(": ");
					logSB.append(headers.value(i));
					logSB.append('\n');
				}
			}

			logSB.append("---> END ");
			logSB.append(request.method());
			// Marks an encoded body only when a body exists and Content-Encoding is other than
			// identity; body bytes are never read or printed here.
			if (hasRequestBody && hasEncodedBody(request.headers())) {
				logSB.append(" (encoded body)");
			}
			logSB.append("\n\n");
		}

        // Timing spans only chain.proceed, so it covers the exchange after this interceptor and
        // not the log building above.
        long start = System.nanoTime();
        Response response = null;
        try {
			response = chain.proceed(request);
		} catch (Throwable e) {
			if (validLog) {
				logSB.append("<--- HTTP FAILED WITH EXCEPTION: \n");
				logSB.append(stackTraceOf(e));
				DebugLog.logVerbose("%s", logSB.toString());
			}
			throw e;
		}
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

		if (response == null) {
			if (validLog) {
				logSB.append("<--- HTTP RESPONSE EXCEPTION, NULL VALUE\n");
				DebugLog.logVerbose("%s", logSB.toString());
			}
			return response;
		}

		if (validLog) {
			Protocol protocol = response.protocol();
			// Response
			logSB.append("<--- ");
			logSB.append(response.code());
			logSB.append(' ');
			logSB.append(response.message());
			logSB.append(' ');
			logSB.append(response.request().url());
			logSB.append(' ');
			logSB.append(protocol);
			logSB.append(" (");
			logSB.append(tookMs);
			logSB.append("ms)\n");

			Headers headers = response.headers();
			for (int i = 0, header_count = headers.size(); i < header_count; i++) {
				logSB.append(headers.name(i));
				logSB.append(": ");
				logSB.append(headers.value(i));
				logSB.append('\n');
			}

			logSB.append("<--- END HTTP");
			if (response.body() == null) {
				logSB.append(" (response body is null)");
			} else {
				// A body object can exist for a response that carries no body by method and
				// status, for example a HEAD request or a 204, and that case is reported apart
				// from an encoded body.
				if (!HttpHeaders.hasBody(response)) {
					logSB.append(" (method no response body)");
				} else if (hasEncodedBody(response.headers())) {
					logSB.append(" (encoded response body)");
				}
			}
			logSB.append('\n');

			String toString = logSB.toString();
			DebugLog.logVerbose("%s", toString);
		}
        return response;
    }

    /**
     * Compares case-insensitively: gzip gives true, while identity or a missing header gives
     * false.
     */
    private boolean hasEncodedBody(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Prints the whole trace into an in-memory writer and returns its text; the writer is closed
     * in finally even if printing fails.
     */
    private String stackTraceOf(Throwable throwable) {
		PrintWriter pw;
		StringWriter sw = new StringWriter();
		pw = new PrintWriter(sw);
		try {
			throwable.printStackTrace(pw);
			return sw.toString();
		} finally {
			pw.close();
		}
	}
}
