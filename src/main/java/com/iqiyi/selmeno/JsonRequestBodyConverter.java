/*
 * Retrofit request converter that serialises any value to JSON with JsonUtil2 and sends it as an
 * application/json UTF-8 body.
 */
package com.iqiyi.selmeno;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        return RequestBody.create(mediaType, JsonUtil2.toJsonString(value));
    }
}
