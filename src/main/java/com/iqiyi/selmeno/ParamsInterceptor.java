/*
 * OkHttp interceptor that asks a HeaderProvider for extra parameters and a decorated request, then
 * merges the parameters into that request before passing it on. Parameters go into the URL query
 * for GET and for any request whose URL already has a query. Other POSTs get them in a url-encoded
 * body, and any other method is rejected. Both provider calls receive the original request, so
 * getHeaders never sees changes made by decorateRequest.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class ParamsInterceptor implements Interceptor {

    HeaderProvider delegate;

    public ParamsInterceptor(HeaderProvider delegate) {
        this.delegate = delegate;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origRequest = chain.request();

        final HeaderProvider headerProvider = this.delegate;

        Request newRequest = origRequest;

        if (headerProvider != null) {
            Map<String, String> params = headerProvider.getHeaders(origRequest);

            newRequest = headerProvider.decorateRequest(origRequest);

            // With no parameters, the decorated request is sent as it is.
            if (params == null || params.size() <= 0) {
                return chain.proceed(newRequest);
            } else if (TextUtils.equals(newRequest.method().toUpperCase(), "GET")
                    ||
                    newRequest.url().querySize() > 0
                    ) {

                newRequest = addQueryParams(newRequest, params);
            } else if (TextUtils.equals(newRequest.method().toUpperCase(), "POST")) {

                // bodyToString wraps read failures in IllegalStateException. This unwraps them so
                // the caller sees the original IOException.
                try {
                    newRequest = addFormParams(newRequest, params);
                } catch (IllegalStateException e) {
                    if (e.getCause() instanceof IOException) {
                        throw (IOException) e.getCause();
                    }
                    throw e;
                }
            } else {
                throw new IllegalArgumentException("Not support request method: " + newRequest.method());
            }
        }

        return chain.proceed(newRequest);
    }

    protected Request addQueryParams(Request originRequest, Map<String, String> map) {

        HttpUrl.Builder builder = originRequest.url().newBuilder();

        for (Map.Entry<String, String> entry :
                map.entrySet()) {

            if (!TextUtils.isEmpty(entry.getKey())) {
                // setEncodedQueryParameter replaces any existing parameter of the same name and
                // treats the value as already encoded. The map's iteration order decides the order
                // of the added parameters.
                builder.setEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUrl urlWithParams = builder.build();

        return originRequest.newBuilder().url(urlWithParams).build();
    }

    protected Request addFormParams(Request originRequest, Map<String, String> map) {

        Request newRequest = null;
        Request.Builder newRequestBuilder = originRequest.newBuilder();

        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry :
                map.entrySet()) {

            if (!TextUtils.isEmpty(entry.getKey())) {
                formBuilder.addEncoded(entry.getKey(), entry.getValue());

            }
        }
        FormBody formBody = formBuilder.build();

        // The old body is kept as text and the new fields are appended. For example, "a=1" plus
        // {b=2} becomes "a=1&b=2", and an empty old body gives just "b=2".
        String oldBody = bodyToString(originRequest.body());

        StringBuilder builder = new StringBuilder();
        builder.append(oldBody)
                .append(oldBody.length() > 0 ? "&" : "")
                .append(bodyToString(formBody));

        // The result is always posted as form-urlencoded, whatever content type the original body
        // had.
        newRequest = newRequestBuilder.post(RequestBody.create
                (MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), builder.toString())).build();

        return newRequest;
    }

    /**
     * Serialises a body into a buffer and returns it as UTF-8 text. A null body gives "", and an
     * IOException becomes an IllegalStateException.
     */
    public static String bodyToString(RequestBody request) {
        try {
            final RequestBody copy = request;
            Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
