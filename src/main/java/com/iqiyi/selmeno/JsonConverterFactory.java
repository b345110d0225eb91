/*
 * Plugs into Retrofit as a converter factory that claims every body: each method always builds a
 * converter and never returns null, so every response and request body, of any type, passes
 * through these JSON converters rather than a later factory.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters of the API: JSON bodies (fastjson through JsonUtil2) both ways.
 */
public class JsonConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The target type is handed to the converter so the body can be read into it; the
        // annotations and the Retrofit instance are not consulted.
        return new JsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // No type is passed here, so one kind of converter serves every request body whatever its
        // declared type or annotations.
        return new JsonRequestBodyConverter<>();
    }
}
