/*
 * Checked exception raised when a stored fingerprint exists but is no longer valid.
 */
package com.iqiyi.selmeno;

public class FingerPrintExpiredException extends Exception {
    public FingerPrintExpiredException(String message) {
        super(message);
    }
}
