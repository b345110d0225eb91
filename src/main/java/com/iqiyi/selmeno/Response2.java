/*
 * Result holder whose success is defined only by having no stored exception.
 */
package com.iqiyi.selmeno;

public class Response2<T> {

    Exception exception;

    public Exception getException() {
        return exception;
    }

    public boolean isSuccess() {
        return exception == null ? true : false;
    }
}
