/*
 * Mutable holder for a received response's status, headers, body stream and length, plus two
 * derived labels: setProtocol turns an OkHttp Protocol into a version string, and setScheme turns
 * the request URL scheme into a short code.
 */
package com.iqiyi.selmeno;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;

public class ResponseMeta{
    public int statusCode;
    public Map<String, String> rawHeaders = Collections.emptyMap();
    public Map<String, List<String>> headers;
    public InputStream stream;
    public long contentLength;
    public String protocolVersion = null;
    public String scheme;
    public ResponseMeta(int code) {
        statusCode = code;
    }

    public void setProtocol(Protocol protocol){
        // HTTP_1_0, HTTP_1_1 and HTTP_2 map to "1.0", "1.1" and "2.0"; any other protocol leaves
        // null.
        switch (protocol){
            case HTTP_1_0:
                protocolVersion = "1.0";
                break;
            case HTTP_1_1:
                protocolVersion = "1.1";
                break;
            case HTTP_2:
                protocolVersion = "2.0";
                break;
            default:
                protocolVersion = null;
                break;
        }
    }

    public void setScheme(Request request) {
        String requestScheme = request.url().scheme();
        // The match ignores case: "HTTPS" gives "2", "http" gives "1", and other schemes give
        // null.
        if ( requestScheme.equalsIgnoreCase("http")) {
            scheme = "1";
        } else if (requestScheme.equalsIgnoreCase("https")) {
            scheme = "2";
        } else {
            scheme = null;
        }
    }
}
