package com.iqiyi.selmeno;

/**
 * Posted by an EventMetro when a subscriber threw while handling an event.
 */
public final class ExceptionEvent {
    public final EventMetro bus;
    public final Throwable throwable;
    public final Object causingEvent;
    public final Object causingSubscriber;

    public ExceptionEvent(EventMetro bus, Throwable throwable, Object causingEvent, Object causingSubscriber) {
        this.bus = bus;
        this.throwable = throwable;
        this.causingEvent = causingEvent;
        this.causingSubscriber = causingSubscriber;
    }
}
