package com.iqiyi.selmeno;

import java.util.Collection;

/**
 * Where submitted job requests are kept until they run.
 */
public interface JobStore {
    long insert(JobRequest jobRequest);

    long update(JobRequest jobRequest);

    void delete(JobRequest job);

    int count();

    int countMatching(boolean prioritized, Collection<String> tags);

    JobRequest findOne(boolean prioritized, Collection<String> tags);

    Long getCachedValue(boolean prioritized);
}
