/*
 * Turns a Request2 into an OkHttp call that runs synchronously on the calling thread. It returns a
 * Response2 on which this code sets only the exception, and only when the call fails; no response
 * body is read into it.
 */
package com.iqiyi.selmeno;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a {@link Request2} with OkHttp: GET puts the params in the query string, POST sends the
 * body string. Any transport error or non-2xx status is recorded as the response's exception.
 */
public class OkHttpRequestExecutor implements RequestExecutor {

    private final OkHttpClient client;

    public OkHttpRequestExecutor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public <T> Response2<T> execute(Request2<T> request) {
        Response2<T> result = new Response2<>();
        try {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            Request.Builder builder = new Request.Builder();
            // POST ignores params and sends the body's text, or an empty string when there is no
            // body. Any other method stays a GET, since the builder gets no method, and its params
            // go into the query string.
            if (request.method == Request2.HttpMethod.POST) {
                String body = request.body == null ? "" : String.valueOf(request.body.body);
                builder.post(RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), body));
            } else if (request.params != null) {
                for (Map.Entry<String, String> param : request.params.entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            Response response = client.newCall(builder.url(url.build()).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    result.exception = new IOException("HTTP " + response.code());
                }
            } finally {
                // Closed in finally whether or not the status succeeded, which releases the
                // connection.
                response.close();
            }
        } catch (Exception e) {
            // A malformed URL thrown by HttpUrl.get, a transport failure or any other exception
            // ends up here, so no exception leaves execute.
            result.exception = e;
        }
        return result;
    }
}
