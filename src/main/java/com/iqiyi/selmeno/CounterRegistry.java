/*
 * Keeps a per-instance map from string keys to integer counts, starting empty, restricted to the
 * library group.
 */
package com.iqiyi.selmeno;

import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CounterRegistry {

    private Map<String, Integer> counts;

    public CounterRegistry() {
        this.counts = new HashMap();
    }
}
