/*
 * Holds one call's phase timings: each phase has start, end and cost fields. Only the URL and the
 * costs go into the log line that toString builds.
 */
package com.iqiyi.selmeno;

/**
 * Timings of one OkHttp call (elapsedRealtime, ms) that TimingEventListener fills and logs.
 */
public class RequestTiming {
    public String url;
    public long callStart, callEnd, callCost;
    public long dnsStart, dnsEnd, dnsCost;
    public long connectStart, connectEnd, connectCost;
    public long secureConnectStart, secureConnectEnd, secureConnectCost;
    public long requestHeadersStart, requestHeadersEnd, requestHeadersCost;
    public long requestBodyStart, requestBodyEnd, requestBodyCost;
    public long responseHeadersStart, responseHeadersEnd, responseHeadersCost;
    public long responseBodyStart, responseBodyEnd, responseBodyCost;

    @Override
    public String toString() {
        // A phase that was never recorded prints as 0ms, since long fields start at 0. An unset
        // url prints as null.
        return url + " call=" + callCost + "ms dns=" + dnsCost + "ms connect=" + connectCost
                + "ms tls=" + secureConnectCost + "ms reqHeaders=" + requestHeadersCost
                + "ms reqBody=" + requestBodyCost + "ms respHeaders=" + responseHeadersCost
                + "ms respBody=" + responseBodyCost + "ms";
    }
}
