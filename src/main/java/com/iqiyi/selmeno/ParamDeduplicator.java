/*
 * Remembers param maps by a key built from the configured key names and reports whether a map's
 * key was seen before.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 去重工具
 */
public class ParamDeduplicator {
    Set<String> seenKeys = new HashSet<>();
    ParamKeyConfig keyConfig = null;
    public ParamDeduplicator(ParamKeyConfig keyConfig) {
        this.keyConfig = keyConfig;
    }
    public void add(Map<String, String> params) {
        String key = buildKey(params);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        seenKeys.add(key);
    }

    /**
     * Joins the values of the configured names in the sorted set's order, each followed by "_|_",
     * skipping missing or empty values. Names {block, seat} with {block:b1, seat:s2} give
     * "b1_|_s2_|_". Only values enter the key, so {block:x} and {seat:x} both give "x_|_".
     */
    private String buildKey(Map<String, String> params) {
        if (keyConfig == null || keyConfig.getKeys() == null) {
            return "";
        }
        if (params == null) {
            return "";
        }
        StringBuilder valBuilder = new StringBuilder();
        for (String key : keyConfig.getKeys()) {
            String val = params.get(key);
            if (!TextUtils.isEmpty(val)) {
                valBuilder.append(val).append("_|_");
            }
        }
        String key = valBuilder.toString();
        return TextUtils.isEmpty(key) ? "" : key;
    }

    /**
     * An empty key means no config, null params or no matching values. Such a key is never a
     * duplicate, and add never records it.
     */
    public boolean isDuplicate(Map<String, String> params) {
        String key = buildKey(params);
        if(TextUtils.isEmpty(key)) {
            return false;
        }
        return seenKeys.contains(key);
    }
}
