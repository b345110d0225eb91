/*
 * Empty abstract base for PingbackFilter; subclasses still implement accept.
 */
package com.iqiyi.selmeno;

public abstract class AbstractPingbackFilter implements PingbackFilter {
    protected AbstractPingbackFilter() {
    }
}
