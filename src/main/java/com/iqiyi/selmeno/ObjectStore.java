package com.iqiyi.selmeno;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectStore {

    /**
     * Cache by key
     */
    protected Map store = new ConcurrentHashMap();

    /**
     * @param key   String
     * @param value Object
     */
    public void put(String key, Object value) {
        store.put(key, value);
    }

}
