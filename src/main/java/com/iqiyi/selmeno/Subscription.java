/*
 * Pairs one subscriber object with one of its handler methods. Two pairs are equal when the
 * subscriber is the same instance and the methods are equal.
 */
package com.iqiyi.selmeno;

final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription)other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Reads methodKey directly, so it relies on that key having been built by an earlier
        // SubscriberMethod.equals call.
        return subscriber.hashCode() + subscriberMethod.methodKey.hashCode();
    }
}
