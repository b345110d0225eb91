/*
 * Builds an OkHttp form body from a parameter map. Each entry becomes key=value, both URL-encoded
 * in UTF-8, and the entries are joined with '&'.
 */
package com.iqiyi.selmeno;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * URL-encoded form of a request's body parameters.
 */
public class FormBody implements Body {
    private final Map<String, String> params;

    public FormBody(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getBodyContent() {
        // Returns the charset name, which toRequestBody also passes to URLEncoder as the encoding.
        return "UTF-8";
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public RequestBody toRequestBody() throws RequestException {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // For example {"a b": "c&d"} becomes "a+b=c%26d". An empty map gives an empty
                // body.
                sb.append(java.net.URLEncoder.encode(entry.getKey(), getBodyContent())).append('=')
                        .append(java.net.URLEncoder.encode(entry.getValue(), getBodyContent()));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RequestException("Encoding not supported", e);
        }
        return RequestBody.create(MediaType.parse(getBodyContentType()), sb.toString());
    }
}
