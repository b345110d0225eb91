package com.iqiyi.selmeno;

/**
 * A fingerprint the server signed, with its expiry time and time to live as the server sent them.
 */
public class FingerPrintRecord extends FingerPrintResult {
    private final String fingerPrint;
    private final String expireTime;
    private final String ttl;

    public FingerPrintRecord(String fingerPrint, String expireTime, String ttl) {
        this.fingerPrint = fingerPrint;
        this.expireTime = expireTime;
        this.ttl = ttl;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getTtl() {
        return ttl;
    }
}
