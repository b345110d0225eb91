/*
 * OkHttp DNS that first asks an optional policy for an IP string and returns that one address. It
 * falls back to system DNS when no policy is set or the policy returns null or an empty string.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ResolverDns implements okhttp3.Dns {
    private DnsPolicy resolver;
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> ipList = new ArrayList<>();
        if (resolver != null) {
            String ip = resolver.resolve(hostname);
            if (!TextUtils.isEmpty(ip)) {
                ipList.add(InetAddress.getByName(ip));
                return ipList;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    public void setResolver(DnsPolicy resolver) {
        this.resolver = resolver;
    }
}
