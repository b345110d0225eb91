package com.iqiyi.selmeno;

/**
 * A router that hands messages to its RouteHandlers (WebRouter).
 */
public interface Router {
}
