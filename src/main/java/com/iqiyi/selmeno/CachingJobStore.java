/*
 * Wraps another JobStore and remembers its total job count and one flag-keyed cached value, so
 * that count, countMatching and findOne can skip the wrapped store while it is known to be empty.
 * Every insert, update and delete drops both remembered values before forwarding, so the next read
 * refetches them. findOne lowers the remembered count by one for each job it returns, and a miss
 * in countMatching or findOne fetches the count.
 */
package com.iqiyi.selmeno;

import java.util.Collection;

/**
 *
 * 加快访问速度：缓存JobStore执行查询的结果，如果查询结果为0，则直接返回0
 */
public class CachingJobStore implements JobStore {

    private StoreCache cache;

    JobStore store;

    public CachingJobStore(JobStore store) {
        this.store = store;
        cache = new StoreCache();
    }

    @Override
    public long insert(JobRequest jobRequest) {
        cache.clear();
        return store.insert(jobRequest);
    }

    @Override
    public long update(JobRequest jobRequest) {
        cache.clear();
        return store.update(jobRequest);
    }

    @Override
    public void delete(JobRequest job) {
        cache.clear();
        store.delete(job);
    }

    @Override
    public int count() {
        // A null count means not yet fetched or cleared by a write; zero is cached like any other
        // value.
        if (cache.count == null) {
            cache.count = store.count();
        }
        return cache.count;
    }

    @Override
    public int countMatching(boolean prioritized, Collection<String> tags) {
        // Only a cached count below 1 short-circuits; with no cached count the wrapped store is
        // always asked.
        if (cache.count != null && cache.count < 1) {
            //there are no jobs in the store.
            return 0;
        } else {
            int countMatching = store.countMatching(prioritized, tags);
            if (countMatching == 0) {
                // A zero match result fetches the total count if it is not cached yet, so a later
                // call can return 0 without reaching the store.
                count();
            }
            return countMatching;
        }
    }

    @Override
    public JobRequest findOne(boolean prioritized, Collection<String> tags) {
        if (cache.count != null && cache.count < 1) {
            return null;
        }
        JobRequest loaded = store.findOne(prioritized, tags);
        if (loaded == null) {
            count();
        } else {
            if (cache.count != null) {
                // Each returned job lowers the cached count; e.g. a cached 1 becomes 0 and the
                // next findOne returns null without querying the store.
                cache.count--;
            }
        }
        return loaded;
    }

    @Override
    public Long getCachedValue(boolean prioritized) {
        if (cache.cachedValue == null) {
            cache.cachedValue = new StoreCache.FlaggedValue(prioritized, store.getCachedValue(prioritized));
        } else {
            // Only one value is held, so asking with the other flag replaces it and alternating
            // true and false refetches every time.
            if (!cache.cachedValue.matchesFlag(prioritized)) {
                cache.cachedValue.update(prioritized, store.getCachedValue(prioritized));
            }
        }
        return cache.cachedValue.value;
    }

    static class StoreCache {
        static class FlaggedValue {
            Long value;
            boolean flag;

            private FlaggedValue(boolean flag, Long value) {
                this.value = value;
                this.flag = flag;
            }

            private boolean matchesFlag(boolean flag) {
                return this.flag == flag;
            }

            public void update(boolean flag, Long value) {
                this.value = value;
                this.flag = flag;
            }
        }

        Integer count;
        FlaggedValue cachedValue;

        private StoreCache() {
        }

        public void clear() {
            count = null;
            cachedValue = null;
        }
    }
}
