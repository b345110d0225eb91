/*
 * Base class for JsonParser implementations that gives subclasses read helpers over org.json
 * objects; the helpers catch exceptions and log them with SdkLogger instead of throwing. The
 * scalar readers (long, int, string, boolean) return the caller's default for a null object or for
 * a key that ScreenshotUtil.isBlank rejects. They also return it for an absent key, and otherwise
 * use the matching opt method with the same default. The object and array readers skip those
 * checks and return null on any failure, including a null container.
 */
package com.iqiyi.selmeno;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractParser<T> implements JsonParser<T> {
    /**
     * Returns defaultValue unless the key is present. A present value that optLong cannot turn
     * into a long also yields defaultValue, and so does any exception, which is logged first.
     */
    protected long readLong(JSONObject object, String key, long defaultValue) {
        if (object == null || ScreenshotUtil.isBlank(key)) {
            return defaultValue;
        }

        try {
            if (object.has(key)) {
                return object.optLong(key, defaultValue);
            }
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readLong:%s", e.getMessage());
        }
        return defaultValue;
    }

    protected int readInt(JSONObject object, String key) {
       // Shorthand with 0 as default, so a missing key and a stored 0 look the same to the caller.
       return readInt(object, key, 0);
    }

    protected int readInt(JSONObject object, String key, int defaultValue) {
        if (object == null || ScreenshotUtil.isBlank(key)) {
            return defaultValue;
        }

        try {
            if (object.has(key)) {
                return object.optInt(key, defaultValue);
            }
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readInt:%s", e.getMessage());
        }
        return defaultValue;
    }

    protected String readString(JSONObject object, String key) {
        // Shorthand with "" as default, so a missing key and an empty value cannot be told apart.
        return readString(object, key, "");
    }

    protected String readString(JSONObject object, String key, String defaultValue) {
        if (object == null || ScreenshotUtil.isBlank(key)) {
            return defaultValue;
        }
        String value;
        try {
            // An absent key returns defaultValue exactly as given, without passing it through
            // nullToEmpty, so a null default comes back as null.
            if (!object.has(key)) {
                return defaultValue;
            }
            value = object.optString(key, defaultValue);
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readString:%s", e.getMessage());
            return defaultValue;
        }
        // A present key's value goes through ScreenshotUtil.nullToEmpty; if that throws, the raw
        // optString value is returned after logging.
        try {
            return ScreenshotUtil.nullToEmpty(value);
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readString:%s", e.getMessage());
        }
        return value;
    }

    /**
     * There is no null guard here: a null object throws NullPointerException inside the try, which
     * is logged and turned into null. A missing key or a non-object value also gives null, so
     * callers must check the result.
     */
    protected JSONObject readObject(JSONObject object, String key) {
        try {
            return object.optJSONObject(key);
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readObj:%s", e.getMessage());
        }
        return null;
    }

    /**
     * Same contract for arrays; an index outside the array gives null from optJSONObject rather
     * than an exception.
     */
    protected JSONObject readObject(JSONArray array, int index) {
        try {
            return array.optJSONObject(index);
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readObj:%s", e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for a null object, a missing key or a value that is not an array.
     */
    protected JSONArray readArray(JSONObject object, String key) {
        try {
            return object.optJSONArray(key);
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readArr:%s", e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to defaultValue for a null object, a blank key, an absent key or a value that
     * optBoolean cannot read as a boolean.
     */
    protected boolean readBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null || ScreenshotUtil.isBlank(key)) {
            return defaultValue;
        }

        try {
            if (object.has(key)) {
                return object.optBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            SdkLogger.logFormatted("AbsParser", "readBoolean:%s", e.getMessage());
        }
        return defaultValue;
    }
}
