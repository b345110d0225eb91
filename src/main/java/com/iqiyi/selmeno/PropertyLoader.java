/*
 * Keeps one process-wide Properties store that ConfigLoader fills and any code can read. Values
 * read through the getters have "{key}" placeholders replaced by other properties, recursively, so
 * a value may refer to keys loaded from the same stream.
 */
package com.iqiyi.selmeno;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessControlException;
import java.util.Properties;

public class PropertyLoader {
    static Properties properties = new Properties();

    /**
     * Merges the stream into the shared store and returns false on any parse or read error;
     * entries read before the error remain.
     */
    public static boolean load(InputStream inputStream) {
        boolean isLoaded = true;
        InputStreamReader reader = new InputStreamReader(inputStream);
        try {
            properties.load(reader);
        } catch (Exception e) {
            isLoaded = false;
        } finally {
            // Closing the reader also closes the wrapped stream, on success or failure.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isLoaded;
    }

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public static String getProperty(String key) {
        return getPropertyOrDefault(key, null);
    }

    /**
     * The default value also passes through placeholder resolution, and an AccessControlException
     * from the store is treated like a missing key.
     */
    public static String getPropertyOrDefault(String key, String defaultValue) {
        String value;
        try 	{
            value = properties.getProperty(key, defaultValue);
        } catch (AccessControlException e) {
            value = defaultValue;
        }

        return resolvePlaceholders(value);
    }

    /**
     * replaces "{key}" placeholders with their property values, one at a time, until nothing changes
     */
    static String resolvePlaceholders(String text) {
        if(text == null) {
            return text;
        }

        String resolved = text;
        int left = text.indexOf("{", 0);
        // Stops at the first placeholder that gets replaced; the recursive call at the end handles
        // the rest. Example with b = "1": "x{b}y{b}" becomes "x1y{b}", and the next call gives
        // "x1y1".
        while(-1 != left && resolved.equals(text)) {
            int right = text.indexOf("}", left);
            // "{}" is skipped because at least one character must sit between the braces; a key
            // with no value is inserted as the text "null", so "a{c}" with no c becomes "anull".
            if(right > left + 1) {
                String subKey = text.substring(left + 1, right);
                if(subKey.length() > 0) {
                    resolved = text.substring(0, left) + getProperty(subKey) + text.substring(right + 1);
                }
            }
            // Search continues from after the current '{', so an unmatched brace does not halt the
            // scan.
            left = text.indexOf("{", left + 1);
        }
        // Recursion ends once a pass makes no replacement.
        return resolved.equals(text) ? text : resolvePlaceholders(resolved);
    }
}
