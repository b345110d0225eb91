package com.iqiyi.selmeno;

/**
 * Single-method contract, implemented through AbstractPingbackFilter subclasses.
 */
public interface PingbackFilter {
    /**
     * @param pingback 待判断的 Pingback
     */
    boolean accept(Pingback pingback);
}
