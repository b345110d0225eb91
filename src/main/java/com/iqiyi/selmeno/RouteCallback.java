/*
 * Receives a routed PushMessage2; WebRouter.addListener passes each callback to every handler
 * registered at that time.
 */
package com.iqiyi.selmeno;

/**
 * 路由回调
 */
public interface RouteCallback {
    void onRoute(PushMessage2 message);
}
