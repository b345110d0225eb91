package com.iqiyi.selmeno;

/**
 * One step of WebRouter's chain: the first handler whose canHandle accepts a message handles it.
 */
public interface RouteHandler {
    boolean canHandle(PushMessage2 message);

    void handle(PushMessage2 message);

    void addCallback(RouteCallback callback);
}
