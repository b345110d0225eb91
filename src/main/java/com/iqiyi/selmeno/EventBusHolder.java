package com.iqiyi.selmeno;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus (EventBus's default instance): App posts DefaultComponent on it, pages
 * and views register for the events that the network, player and passport code post.
 */
public final class EventBusHolder {

    private EventBusHolder() {
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static void post(Object event) {
        getBus().post(event);
    }

    /** Registering twice is ignored (EventBus itself throws). */
    public static void register(Object subscriber) {
        if (!getBus().isRegistered(subscriber)) {
            getBus().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        getBus().unregister(subscriber);
    }
}
