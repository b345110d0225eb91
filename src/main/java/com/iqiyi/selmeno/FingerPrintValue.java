/*
 * Fingerprint result that carries a single string value, set once at construction.
 */
package com.iqiyi.selmeno;

public class FingerPrintValue extends FingerPrintResult {
    private String value;

    public FingerPrintValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
