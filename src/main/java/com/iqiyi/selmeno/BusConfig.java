/*
 * Holds bus options that are passed to a poster's constructor. Every flag except
 * ignoreGeneratedIndex, strictMethodVerification and throwNoSubscriberException starts true.
 */
package com.iqiyi.selmeno;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BusConfig {

    /**
     * One cached thread pool is shared by every config unless executorService is replaced.
     */
    private final static ExecutorService sharedExecutor = Executors.newCachedThreadPool();
    boolean logSubscriberExceptions = true;
    boolean logNoSubscriberMessages = true;
    boolean sendNoSubscriberEvent = true;
    boolean throwSubscriberException = true;
    boolean eventInheritance = true;
    boolean ignoreGeneratedIndex;
    ExecutorService executorService = sharedExecutor;
    List<SubscriberInfoIndex> subscriberIndexes;
    boolean strictMethodVerification;
    boolean throwNoSubscriberException;

    BusConfig() {
    }
}
