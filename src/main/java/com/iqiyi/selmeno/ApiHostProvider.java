/*
 * Maps integer host kinds to base URLs in a static map, which stays empty until initHosts runs.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;
import java.util.Map;

public class ApiHostProvider implements StringProvider {

    private static final Map<Integer, String> hosts = new HashMap<>();

    public static void initHosts() {
        hosts.put(0, "http://app.example/");
        hosts.put(1, "http://app.example/");
        hosts.put(2, "http://iface.example");
    }

    @Override
    public String getString(int host) {
        // Returns null for any kind not registered, and for every kind before initHosts.
        return hosts.get(host);
    }

}
