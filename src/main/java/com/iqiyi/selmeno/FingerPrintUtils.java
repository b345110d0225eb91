package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the DNS IPs that the fingerprint requests may use instead of resolving the service domain.
 */
public class FingerPrintUtils {

    private static final List<String> dnsIps = new ArrayList<>();
    private static int dnsIpCount;

    public static synchronized int getDnsIpCount() {
        return dnsIpCount;
    }

    public static synchronized void setDnsIpCount(int count) {
        dnsIpCount = count;
    }

    public static synchronized void saveDnsIps(List<String> ips) {
        dnsIps.clear();
        dnsIps.addAll(ips);
    }

    public static synchronized String getDnsIp(int index) {
        return index >= 0 && index < dnsIps.size() ? dnsIps.get(index) : null;
    }
}
