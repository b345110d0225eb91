/*
 * Singleton router that passes a push message to the first registered RouteHandler whose canHandle
 * accepts it, and lends every RouteCallback to the handlers. init must store a context before
 * getInstance, and so before any static dispatch, route or addListener call.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.LinkedList;

public class WebRouter implements Router {

    /**
     * The address of a push message page; its query carries the message's fields.
     */
    public static final String PUSH_MESSAGE_ROUTE = "iqiyi://router/push/message";

    private static Context appContext;
    static volatile WebRouter instance;
    LinkedList<RouteHandler> handlers = new LinkedList<>();
    LinkedList<RouteCallback> listeners = new LinkedList<>();
    private WebRouter() {
    }

    public void addHandler(RouteHandler h) {
        if (h == null) {
            throw new IllegalArgumentException("RouteHandler can not be null");
        }

        handlers.offer(h);
    }

    public static WebRouter getInstance() {
        if (instance == null) {
            synchronized (WebRouter.class) {
                if (instance == null) {
                    instance = new WebRouter();
                }
            }
        }
        // The instance is built even before init, but it is not returned until init has stored a
        // non-null context.
        if (appContext == null) {
            throw new IllegalStateException("please init first");
        }
        return instance;
    }

    /**
     * The builder must also be a PushMessage2, or the cast throws ClassCastException.
     */
    public static void dispatch(RouteBuilder builder) {
        getInstance().route((PushMessage2) builder);
    }

    public static void route(RouteBuilder builder) {
        dispatch(builder);
    }

    public static void addListener(RouteCallback callback) {
        getInstance().registerListener(callback);
    }

    /**
     * need init first
     */
    public static void init(Context ctx) {
        appContext = ctx;
    }

    /**
     * Handlers are tried in the order they were added; at most one handles the message, and none
     * is called when no handler accepts it.
     */
    protected void route(PushMessage2 msg) {
        for (RouteHandler routeHandler : handlers) {
            if (routeHandler.canHandle(msg)) {
                routeHandler.handle(msg);
                break;
            }
        }
    }

    /**
     * Only handlers already added receive the callback; a handler added later does not get it.
     */
    private void registerListener(RouteCallback callback) {
        listeners.add(callback);
        //所有的 hanlder添加 callback
        for (RouteHandler routeHandler : handlers) {
            routeHandler.addCallback(callback);
        }
    }
}
