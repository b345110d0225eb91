package com.iqiyi.selmeno;

/**
 * Unchecked wrapper so a checked cause can be rethrown without throws declarations.
 */
public class ImRuntimeException extends RuntimeException {
    /**
     * Constructs a new {@code RuntimeException} that wraps the current stack trace
     * of the current thread and the specified cause.
     *
     * @param cause An exception that caused the exception to happen.
     */
    public ImRuntimeException(Throwable cause) {
        super(cause);
    }
}
