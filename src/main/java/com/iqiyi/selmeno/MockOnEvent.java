package com.iqiyi.selmeno;

/**
 * Posted on the event bus by MockService when mock pingback mode was switched on.
 */
public class MockOnEvent {
}
