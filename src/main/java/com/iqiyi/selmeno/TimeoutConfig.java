package com.iqiyi.selmeno;

/**
 * Timeouts and retries of one request. Any setter makes it a non-default policy, so the engine
 * builds a client with these timeouts instead of the shared one.
 */
public class TimeoutConfig {
    private int timeout = 10000;
    private int connectTimeout = 10000;
    private int writeTimeout = 10000;
    private int retryCount = 0;
    private int backoffMultiplier = 1;
    private int retryDelay = 0;
    private boolean retryAllowed = true;
    private boolean antiDnsHijack;
    private boolean certificateRetry;
    private boolean fallbackToHttp;
    private boolean timeoutRetryWithHttp;
    private boolean defaultPolicy = true;

    public boolean isDefaultPolicy() {
        return defaultPolicy;
    }

    /** The read timeout, in ms. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        this.connectTimeout = timeout;
        this.writeTimeout = timeout;
        defaultPolicy = false;
    }

    public int getReadTimeout() {
        return timeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        defaultPolicy = false;
    }

    public void setBackoffMultiplier(int backoffMultiplier) {
        this.backoffMultiplier = backoffMultiplier;
        defaultPolicy = false;
    }

    public void setRetryAllowed(boolean retryAllowed) {
        this.retryAllowed = retryAllowed;
        defaultPolicy = false;
    }

    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        defaultPolicy = false;
    }

    /** Wait before the given retry (1 = first): the delay times the multiplier per earlier retry. */
    public long getRetryDelay(int retry) {
        long delay = retryDelay;
        for (int i = 1; i < retry; i++) delay *= backoffMultiplier;
        return delay;
    }

    public boolean isAntiDnsHijack() {
        return antiDnsHijack;
    }

    public boolean isCertificateRetry() {
        return certificateRetry;
    }

    public boolean isFallbackToHttp() {
        return fallbackToHttp;
    }

    public boolean isTimeoutRetryWithHttp() {
        return timeoutRetryWithHttp;
    }
}
