/*
 * Describes one HTTP request, put together through the nested Builder and run by the executor held
 * in FingerPrintState. Builder defaults to GET with an empty header map. build requires a response
 * type and passes the builder to the constructor, which assigns each field by reference, so maps
 * stay shared with the builder. execute hands the request to that executor only when
 * FingerPrintState reports ready.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Request2<T> {

    String url = null;
    Map<String, String> headers = null;
    Request2.HttpMethod method = null;
    Map<String, String> params = null;
    PostRequest body = null;
    int connectTimeout = 0;
    int readTimeout = 0;
    int maxRetry = 0;
    int writeTimeout = 0;
    boolean cacheEnabled = false;
    boolean retryEnabled = false;
    Class<T> responseType = null;
    ResponseParser<T> parser = null;
    Map<String, Object> extras = null;
    ResponseCallback callback = null;
    boolean tagged = false;
    Object tag = null;

    /**
     * Reads the builder's fields directly; tagged and tag are not taken from the builder and keep
     * their defaults.
     */
    public Request2(Request2.Builder<T> builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.method = builder.method;
        this.params = builder.params;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.maxRetry = builder.maxRetry;
        this.writeTimeout = builder.writeTimeout;
        this.cacheEnabled = builder.cacheEnabled;
        this.retryEnabled = builder.retryEnabled;
        this.responseType = builder.responseType;
        this.parser = builder.parser;
        this.extras = builder.extras;
        this.callback = builder.callback;
    }

    /**
     * Returns null when the executor isn't ready, so null means the request was never sent, which
     * differs from a Response2 that carries an exception.
     */
    public Response2<T> execute() {
        if (FingerPrintState.getInstance().isReady()) {
            return FingerPrintState.getInstance().executor.execute(this);
        }
        return null;
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD;

        private HttpMethod() {
        }
    }

    public static class Builder<T> {
        String url = null;
        Map<String, String> headers = null;
        Request2.HttpMethod method = null;
        Map<String, String> params = null;
        PostRequest body = null;
        int connectTimeout = 0;
        int readTimeout = 0;
        int maxRetry = 0;
        int writeTimeout = 0;
        boolean cacheEnabled = false;
        boolean retryEnabled = false;
        Class<T> responseType = null;
        ResponseParser<T> parser = null;
        Map<String, Object> extras = null;
        ResponseCallback callback = null;

        /**
         * Sets GET as the method and a header map with initial capacity 3; params stays null until
         * addParam first stores a pair.
         */
        public Builder() {
            this.method = Request2.HttpMethod.GET;
            this.headers = new HashMap(3);
        }

        public Request2.Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Request2.Builder<T> setMethod(Request2.HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * A null or empty name is skipped silently; a null or empty value is stored as an empty
         * string, and a repeated name overwrites the earlier value.
         */
        public Request2.Builder<T> addParam(String paramName, String paramValue) {
            if (!TextUtils.isEmpty(paramName)) {
                if (TextUtils.isEmpty(paramValue)) {
                    paramValue = "";
                }
                if (this.params == null) {
                    this.params = new HashMap();
                }
                this.params.put(paramName, paramValue);
            }
            return this;
        }

        public Request2.Builder<T> setBody(PostRequest body) {
            this.body = body;
            return this;
        }

        public Request2.Builder<T> setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Request2.Builder<T> setRetryEnabled(boolean enabled) {
            this.retryEnabled = enabled;
            return this;
        }

        public Request2.Builder<T> setResponseType(Class<T> responseType) {
            this.responseType = responseType;
            return this;
        }

        /**
         * responseType is the only field checked; build throws IllegalArgumentException without
         * it, while a null url passes.
         */
        public Request2<T> build() {
            if (this.responseType == null) {
                throw new IllegalArgumentException("genericType can\'t be null");
            } else {
                return new Request2(this);
            }
        }
    }
}
