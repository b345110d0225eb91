package com.iqiyi.selmeno;

/**
 * A failed request of the HttpManager stack: the cause, and the server's response when one came.
 */
public class NetworkException extends Exception {

    private final NetworkResponse response;

    public NetworkException(String message, Throwable cause, NetworkResponse response) {
        super(message, cause);
        this.response = response;
    }

    public NetworkException(Throwable cause) {
        this(String.valueOf(cause), cause, null);
    }

    public NetworkException(NetworkResponse response) {
        this("HTTP " + response.statusCode, null, response);
    }

    /** Null when no response arrived (timeout, no connection, parse error). */
    public NetworkResponse getResponse() {
        return response;
    }
}
