package com.iqiyi.selmeno;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the image client (getRetryClient). The tree names no picture-host rule, so the
 * request goes on unchanged.
 */
public class PicHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
