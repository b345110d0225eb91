package com.iqiyi.selmeno;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a call again when it fails without an answer (an IOException), up to maxRetry more times,
 * waiting retryDelayMs between tries. Answers of any HTTP code are passed on.
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetry;
    private final long retryDelayMs;

    public RetryInterceptor() {
        this(2, 0);
    }

    public RetryInterceptor(int maxRetry, long retryDelayMs) {
        this.maxRetry = maxRetry;
        this.retryDelayMs = retryDelayMs;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            if (attempt > 0 && retryDelayMs > 0) {
                try {
                    Thread.sleep(retryDelayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
                if ("Canceled".equals(e.getMessage())) break;
            }
        }
        throw last != null ? last : new IOException("Canceled");
    }
}
