package com.iqiyi.selmeno;

/**
 * Sees every result of the HttpManager stack before the request's listener: the response, or the
 * error (the other one is null).
 */
public interface Interceptor2 {
    void intercept(Request3<?> request, Response3<?> response, NetworkException error);
}
