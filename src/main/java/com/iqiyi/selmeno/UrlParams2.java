/*
 * Builds request URLs by setting query parameters. A key already present after ? or & has its
 * value replaced in place, and the remaining keys are appended in map order. appendRequestInfo
 * uses this to stamp a URL with a request count and the current time in milliseconds.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class UrlParams2 {
    public static String appendRequestInfo(String url, int requestTimes) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();

        values.put("req_times", String.valueOf(requestTimes));

        values.put("req_sn", String.valueOf(System.currentTimeMillis()));


        String result = mergeParams(url, values);

        return result;
    }

    public static String mergeParams(String url, LinkedHashMap<String, String> values) {
        // A null URL or a null map returns the URL unchanged.
        if (url == null || values == null) {
            return url;
        }

        LinkedHashMap<String, String> realValues = new LinkedHashMap<>();

        for (String key : values.keySet()) {
            if (key == null) {
                continue;
            }

            // A key found right after ? is replaced through a regex. The ? is escaped because it
            // is a regex quantifier, and the value is matched up to the next & or as empty. For
            // example, a?x=1&y=2 with x mapped to 5 becomes a?x=5&y=2.
            String partKey = "?" + key + "=";
            if (url.contains(partKey)) {
                String replacePart = partKey + "([^&]+|)";

                partKey = partKey + values.get(key);
                url = url.replaceAll("\\" + replacePart, partKey);

                continue;
            }

            // Same replacement for a key that follows &, which needs no escaping in a regex.
            partKey = "&" + key + "=";
            if (url.contains(partKey)) {
                String replacePart = partKey + "([^&]+|)";
                partKey = partKey + values.get(key);

                url = url.replaceAll(replacePart, partKey);
                continue;
            }

            // Only keys not yet in the URL are kept for appending; null keys were skipped above.
            realValues.put(key, values.get(key));
        }

        url = appendQuery(url, realValues);

        return url;
    }

    /**
     * Joins key=value pairs with &, skips empty keys and drops the trailing &. The query is
     * attached with ? when the URL has none, directly when the URL ends in ? or &, and with &
     * otherwise. For example, a?b=1 plus c=2 gives a?b=1&c=2. An empty query or an empty URL
     * leaves the URL unchanged.
     */
    public static String appendQuery(String url, LinkedHashMap<String, String> values) {
        String q = "";
        if (values != null) {
            for (String key : values.keySet()) {
                if(TextUtils.isEmpty(key)) {
                    continue;
                }

                q += key + "=" + values.get(key) + "&";
            }
        }

        int pos = q.lastIndexOf("&");
        if (pos >= 0 && (pos + "&".length() == q.length())) {
            q = q.substring(0, pos);
        }

        if ((!TextUtils.isEmpty(q)) && (!TextUtils.isEmpty(url))) {
            if (url.contains("?")) {
                if ((url.endsWith("?")) || (url.endsWith("&"))) {
                    url = url + q;
                } else {
                    url = url + "&" + q;
                }
            } else {
                url = url + "?" + q;
            }
        }

        return url;
    }
}
