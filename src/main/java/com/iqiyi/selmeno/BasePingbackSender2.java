/*
 * Abstract sender that holds an optional consumer factory and a fixed consumer for subclasses.
 * Each subclass's send decides how an action reaches them.
 */
package com.iqiyi.selmeno;

public abstract class BasePingbackSender2 {
    protected PingBackConsumerFactory senderFactory;
    protected PingBackConsumer sender;

    public BasePingbackSender2(PingBackConsumerFactory senderFactory, PingBackConsumer sender) {
        this.senderFactory = senderFactory;
        this.sender = sender;
    }

    abstract public void send(Action action);
}
