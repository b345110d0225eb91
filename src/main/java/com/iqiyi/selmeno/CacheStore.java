package com.iqiyi.selmeno;

import java.io.File;

/**
 * The persistent cache GsonCacheManager sets up: a directory and the serializer its entries are
 * written with.
 */
public class CacheStore {
    private final File directory;
    private final CacheSerializer serializer;
    private final boolean enabled;

    private CacheStore(File directory, CacheSerializer serializer, boolean enabled) {
        this.directory = directory;
        this.serializer = serializer;
        this.enabled = enabled;
    }

    public static class Builder {
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CacheStore build(File directory, CacheSerializer serializer) {
            return new CacheStore(directory, serializer, enabled);
        }
    }
}
