package com.iqiyi.selmeno;

/**
 * A request that can't be built, e.g. a body that can't be encoded.
 */
public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
