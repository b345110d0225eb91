package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * Null-safe reads from passport response bodies.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The value under key as a string; "" when the body or the key is missing. */
    public static String optString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }
}
