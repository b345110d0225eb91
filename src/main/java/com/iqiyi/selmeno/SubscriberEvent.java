/*
 * Immutable pairing of an EventMetro instance with an event object, both fixed at construction.
 */
package com.iqiyi.selmeno;

public final class SubscriberEvent {
    public final EventMetro subscriber;
    public final Object event;

    public SubscriberEvent(EventMetro subscriber, Object event) {
        this.subscriber = subscriber;
        this.event = event;
    }
}
