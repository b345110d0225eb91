/*
 * Sends one pingback as an HTTP GET whose query parameters are the pingback's prepared params,
 * then reports the outcome through dispatchResult as a one-item list.
 */
package com.iqiyi.selmeno;

import java.util.Collections;
import java.util.Map;

class GetPingbackSender extends PingbackSender {
    private Pingback pingback;

    GetPingbackSender(Pingback pingback) {
        this.pingback = pingback;
    }

    @Override
    void send(SenderCallback callback) {
        String url = pingback.getUrl();
        // A null, empty or "null" URL ends the send with no request and no callback.
        if (StringUtils2.isNullOrEmpty(url)) {
            return;
        }

        // Caching is off, and retry follows the pingback's isAddCommonParams flag.
        Request2.Builder builder = new Request2.Builder<>()
                .setMethod(Request2.HttpMethod.GET)
                .setUrl(url)
                .setCacheEnabled(false)
                .setRetryEnabled(pingback.isAddCommonParams())
                .setResponseType(Object.class);

        // If preparing or reading the params throws, the error is only logged and the callback is
        // never called.
        try {
            pingback.prepareParams();
            Map<String, String> params = pingback.getParams();
            for (Map.Entry<String, String> pair : params.entrySet()) {
                builder.addParam(pair.getKey(), pair.getValue());
            }
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.Sender", e);
            return;
        }

        Response2<Object> response = builder.build().execute();

        dispatchResult(Collections.singletonList(pingback), response, callback);
    }
}
