package com.iqiyi.selmeno;

/**
 * Implementations may also modify the pingback before returning true.
 */
public interface PingbackInterceptor {
    /**
     * Intercept the Pingback.
     *
     * @param pingback the current pingback
     * @return false if the pingback should be dropped.
     */
    boolean intercept(Pingback pingback);
}
