/*
 * Snapshot of an outgoing request handed to a download listener. It exposes the URL and the
 * original POST params read-only, plus three mutable maps, empty at first. The listener puts
 * header, query and body overrides into these maps for RequestRewriter to apply.
 */
package com.iqiyi.selmeno;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RequestWrapper {
    private String url;
    private String method;
    private Map<String, String> headers;
    private Map<String, String> body ;
    private Map<String, String> queryParams;
    private Map<String, String> postParams;
    private Request request;
    private Request3 httpRequest;
    private Uri uri;
    private Map<String, String> queryOverrides;
    private Map<String, String> bodyOverrides;

    RequestWrapper(Request request, Request3 httpRequest) {
        bind(request, httpRequest);
    }

    private void bind(Request request, Request3 httpRequest) {
        this.request = request;
        this.httpRequest = httpRequest;
        this.url = request.url().toString();
        this.uri = Uri.parse(url);
        this.method = request.method();
        bodyOverrides = null;
        queryOverrides = null;
        postParams = null;
        headers = new HashMap<>();
        queryParams = new HashMap<>();
        body = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Extracted on the first call and cached; the returned view cannot be modified.
     */
    public Map<String, String> getParams() {
        if (postParams == null) {
            postParams = extractPostParams(httpRequest);
        }
        return Collections.unmodifiableMap(postParams);
    }

    /**
     * This and the two getters below return the live maps rather than copies, so the listener's
     * writes reach RequestRewriter.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getBody() {
        return body;
    }

    /**
     * Empty unless the request is a POST with body params, so any other method sees an empty map.
     */
    private Map<String, String> extractPostParams(Request3 request) {
        Map<String, String> params = new HashMap<>();
        if (request.getMethod().equals(Request3.HttpMethod.POST) &&
                request.getBodyParams() != null) {
            params.putAll(request.getBodyParams());
        }
        return params;
    }
}
