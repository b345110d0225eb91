package com.iqiyi.selmeno;

/**
 * What makes {@link PingbackManager} look for pingbacks to send.
 */
public enum PingbackAction {
    ADD,
    RETRY,
    DELAY_TIME_UP,
    CLIENT_START
}
