/*
 * Reports whether host routing is enabled by comparing a private static state with NOT_BLOCKED.
 * Two ApiHosts hosts are copied at class initialisation.
 */
package com.iqiyi.selmeno;

public class HostRouter {
    private static int hostState;
    private static final int NOT_BLOCKED = 1;

    private static final String msgHost = ApiHosts.getIfaceHost();
    private static final String iface2Host = ApiHosts.getIface2Host();

    public static boolean isEnabled() {
        return hostState == NOT_BLOCKED;
    }
}
