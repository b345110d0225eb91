/*
 * Bundles a reflective handler Method with its event type, thread mode, priority and sticky flag.
 * Equality compares a lazily built text key rather than the Method itself. Two instances are
 * therefore equal when declaring class, method name and event type all match.
 */
package com.iqiyi.selmeno;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;
    /** Used for efficient comparison */
    String methodKey;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            checkMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod)other;
            otherSubscriberMethod.checkMethodString();
            return methodKey.equals(otherSubscriberMethod.methodKey);
        } else {
            return false;
        }
    }

    /**
     * Fills methodKey once, under the lock; it stays null until equals first runs on this
     * instance. Example: handler onEvent in com.example.Foo taking com.example.Evt gives
     * com.example.Foo#onEvent(com.example.Evt.
     */
    private synchronized void checkMethodString() {
        if (methodKey == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodKey = builder.toString();
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
