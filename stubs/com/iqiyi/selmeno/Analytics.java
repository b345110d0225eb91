// Stand-in for the maker's BI analytics collector, which no registry serves and which is not
// rebuilt: it keeps the last value given for each key in memory and sends nothing.
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    private static final Analytics INSTANCE = new Analytics();
    private final Map<String, String> values = new HashMap<>();

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public void track(String key, String value) {
        put(key, value);
    }
}
