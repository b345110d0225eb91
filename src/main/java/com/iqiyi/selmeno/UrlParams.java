/*
 * Parses the query part of a URL, or a bare query string, into an unmodifiable map of keys to
 * URL-decoded values.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    private static String decode(String value) {
        // The raw value is returned only on an unsupported charset; malformed percent escapes make
        // URLDecoder throw IllegalArgumentException out of parseQuery.
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 解析查询参数
     *
     * @param uri 包含查询参数的 uri
     * @return 返回参数 map
     */
    @NonNull
    public static Map<String, String> parseQuery(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return Collections.emptyMap();
        }
        int idx1 = uri.indexOf('=');
        int idx2 = uri.indexOf('?');
        if (idx2 >= 0 && idx1 > idx2) {
            uri = uri.substring(idx2 + 1);
        }
        String[] segs = uri.split("&");
        // For input such as "&", split returns an empty array, which this check catches.
        if (segs.length <= 0) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new HashMap<>(segs.length);
        for (String segment : segs) {
            // Limit 2 keeps later '=' characters in the value. Segments without '=' or with an
            // empty key are skipped, and a repeated key keeps its last value.
            String[] pair = segment.split("=", 2);
            if (pair.length == 2 && !TextUtils.isEmpty(pair[0])) {
                params.put(pair[0], decode(pair[1]));
            }
        }
        return Collections.unmodifiableMap(params);
    }
}
