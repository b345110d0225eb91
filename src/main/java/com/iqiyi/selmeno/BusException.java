/*
 * Unchecked exception for bus failures, such as a Handler refusing a message, with an optional
 * cause.
 */
package com.iqiyi.selmeno;

public class BusException extends RuntimeException {
    private static final long serialVersionUID = -2912559384646531479L;

    public BusException(String detailMessage) {
        super(detailMessage);
    }

    public BusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
