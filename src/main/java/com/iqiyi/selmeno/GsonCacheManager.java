/*
 * Holds one process-wide cache store and the Gson configured to serialize its entries. setUp must
 * run before either is used, because both stay null until then.
 */
package com.iqiyi.selmeno;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;

public class GsonCacheManager {
    private static volatile GsonCacheManager instance;
    private CacheStore cache;
    private Gson gson;

    public static GsonCacheManager getInstance() {
        // Double-checked locking on the volatile field creates the instance once, even when
        // several threads call at the same time.
        if (instance == null) {
            synchronized (GsonCacheManager.class) {
                if (instance == null) {
                    instance = new GsonCacheManager();
                }
            }
        }
        return instance;
    }

    public void setUp(File cacheDir) {
        if (!cacheDir.exists()) {
            try {
                cacheDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only fields marked with @Expose are serialized, nulls are written, and map keys may be
        // complex objects. Cache results, entries and DataSource2 values go through the custom
        // adapters.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .registerTypeAdapterFactory(new CacheAdapterFactory())
                .registerTypeAdapter(DataSource2.class, new SourceTypeAdapter())
                .create();
        cache = new CacheStore.Builder()
                .setEnabled(true)
                .build(cacheDir, new GsonHolder(gson));
    }
}
