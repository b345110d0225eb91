/*
 * Passes a Gson instance to the cache store as its CacheSerializer; the no-argument constructor
 * uses a default Gson.
 */
package com.iqiyi.selmeno;

import com.google.gson.Gson;

public class GsonHolder implements CacheSerializer {
    private final Gson gson;

    public GsonHolder(Gson gson) {
        this.gson = gson;
    }

    public GsonHolder() {
        gson = new Gson();
    }
}
