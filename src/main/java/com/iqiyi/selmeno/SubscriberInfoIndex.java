/*
 * Looks up the SubscriberInfo for a given subscriber class.
 */
package com.iqiyi.selmeno;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
