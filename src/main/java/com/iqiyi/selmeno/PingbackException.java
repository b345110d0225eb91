package com.iqiyi.selmeno;

/**
 * Unchecked, so throwing sites need no throws clause.
 */
public class PingbackException extends RuntimeException {
    public PingbackException(String message) {
        super(message);
    }
}
