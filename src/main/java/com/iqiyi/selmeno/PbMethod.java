package com.iqiyi.selmeno;

/**
 * HTTP method a pingback is sent with.
 */
public enum PbMethod {
    GET,
    POST
}
