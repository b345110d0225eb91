/*
 * Describes one HTTP request and how its answer is handled: URL, method, headers, parameters,
 * parser, callback, retry count, timeout, caching and extras. It is filled in with chained setters
 * after create and read back through getters, and RequestExecutor2.sendRequest takes it. Maps and
 * the listener are kept by reference, not copied. executeWithListener hands the request to the
 * PassportManager dispatcher instead.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Map;

import org.json.JSONObject;

public class HttpRequest<T> {
    /**
     * When unset this is 0, which ApiClient2 treats as the query-string form; ApiClient2's own
     * default is 1.
     */
    private int method;
    private Map<String, String> headers;
    private Map<String, String> params;
    private String url;
    private JsonParser parser;
    private ResponseCallback listener;
    private int retryCount;
    private int timeout;
    private boolean shouldCache;
    private Map<String, Object> extras;
    private Class<T> responseClass;

    /**
     * The constructor is private, so instances come only from create, which records the response
     * class.
     */
    private HttpRequest() {
    }

    public static <T> HttpRequest<T> create(Class<T> responseClass) {
        HttpRequest<T> req = new HttpRequest<>();
        req.responseClass = responseClass;
        return req;
    }

    public HttpRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public HttpRequest<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest<T> setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequest<T> setParser(JsonParser parser) {
        this.parser = parser;
        return this;
    }

    public HttpRequest<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpRequest<T> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Takes no argument, so caching can be switched on but not off again.
     */
    public HttpRequest<T> setShouldCache() {
        this.shouldCache = true;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }


    /**
     * On the first call, creates and keeps a parser that returns the response JSONObject
     * unchanged, so a request without setParser yields the raw object.
     */
    public JsonParser getParser() {
        if (parser == null) {
            parser = new JsonParser() {
                @Override
                public Object parse(JSONObject response) {
                    return response;
                }
            };
        }
        return parser;
    }

    public HttpRequest<T> setListener(ResponseCallback<T> listener) {
        this.listener = listener;
        return this;
    }

    public ResponseCallback getListener() {
        return listener;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public HttpRequest<T> setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "u='" + url + '\'' +
                ", h=" + headers +
                ", p=" + params +
                '}';
    }

    /**
     * Replaces any listener set before, then puts this request into a PassportExBean with action
     * 312 and dispatches it through PassportManager.
     */
    @Deprecated
    public void executeWithListener(ResponseCallback<T> cb) {
        this.listener = cb;
        PassportExBean obtain = PassportExBean.obtain(312);
        obtain.httpRequest = this;
        PassportManager.getInstance().getDispatcher().dispatch(obtain);
    }
}
