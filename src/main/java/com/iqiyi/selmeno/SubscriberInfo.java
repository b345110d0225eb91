/*
 * Describes one subscriber class, its handler methods and a further linked SubscriberInfo.
 */
package com.iqiyi.selmeno;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();
}
