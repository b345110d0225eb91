/*
 * Sorted key names whose iteration order fixes how ParamDeduplicator joins values.
 */
package com.iqiyi.selmeno;

import java.util.SortedSet;

public class ParamKeyConfig {
    SortedSet<String> keys;

    public SortedSet<String> getKeys() {
        return keys;
    }

}
