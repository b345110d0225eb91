package com.iqiyi.selmeno;

/**
 * Configuration related to fingerprint indicating enabled or not.
 */
public class FingerPrintConfig {
    /**
     * Defaults to false, so IpDnsPolicy ignores the configured IP list until enabled.
     */
    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FingerPrintConfig.enabled = enabled;
    }
}
