package com.iqiyi.selmeno;

/**
 * Posted on the event bus by MockService when plugins are to be reinstalled.
 */
public class ReinstallPluginsEvent {
}
