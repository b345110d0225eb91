package com.iqiyi.selmeno;

/**
 * Posted on the event bus by MockService when mock data is to be cleared.
 */
public class MockClearEvent {
}
