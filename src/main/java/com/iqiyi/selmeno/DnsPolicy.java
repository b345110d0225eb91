package com.iqiyi.selmeno;

/**
 * Chooses the IP for a host name; null lets the system DNS answer.
 */
public interface DnsPolicy {
    String resolve(String hostName);
}
