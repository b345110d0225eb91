/*
 * Fluent builder of a String-to-String map. put stores String.valueOf of non-null values and skips
 * nulls, and putAll copies a non-null map. build returns the internal map itself, so later puts
 * show up in maps handed out earlier.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

    Map<String, String> params = null;

    public ParamMap(){
        params = new HashMap<>();
    }

    public ParamMap put(String key, Object value){

        if (value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public ParamMap putAll(Map<String, String> map) {

        if (map != null) params.putAll(map);
        return this;
    }

    public Map<String, String> getParams() {
        // params is package-visible and can be nulled from outside these methods, so getParams
        // recreates an empty map when needed.
        if (params ==null) params = new HashMap<>();
        return params;
    }

    public Map<String, String> build() {
        return getParams();
    }
}
