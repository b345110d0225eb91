/*
 * Derives a cache entry from a network response's headers. It scans Date, Cache-Control, Expires,
 * ETag, Last-Modified and Content-Type with a case-insensitive lookup. HTTP dates are parsed in
 * GMT, and an unreadable date becomes 0. The expiry is measured from the local clock when the
 * entry is created.
 */
package com.iqiyi.selmeno;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset and the cache headers of a response.
 */
public class HeaderUtils {

    public static String parseCharset(Map<String, String> headers) {
        return CharsetUtil.charsetFrom(headers);
    }

    /**
     * The cache entry for a response: freshness from Cache-Control max-age, else from Expires
     * minus Date. no-cache and no-store give an entry that is already stale.
     */
    public static Cache.CacheEntry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long expires = 0;
        // -1 marks max-age as absent, so "max-age=0" still counts and gives ttl equal to now.
        long maxAge = -1;
        boolean noCache = false;
        String value = header(headers, "Date");
        if (value != null) serverDate = parseDate(value);
        value = header(headers, "Cache-Control");
        if (value != null) {
            // Tokens match case-sensitively after trimming. no-cache or no-store wins whatever its
            // position, and a non-numeric max-age is skipped.
            for (String token : value.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    noCache = true;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        value = header(headers, "Expires");
        if (value != null) expires = parseDate(value);

        Cache.CacheEntry entry = new Cache.CacheEntry();
        long ttl = 0;
        if (!noCache) {
            // For example max-age=60 gives ttl = now + 60000 ms.
            if (maxAge >= 0) {
                ttl = now + maxAge * 1000;
            } else if (serverDate > 0 && expires >= serverDate) {
                ttl = now + (expires - serverDate);
            }
        }
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.serverDate = serverDate;
        value = header(headers, "Last-Modified");
        entry.lastModifiedMs = value == null ? 0 : parseDate(value);
        entry.ttl = ttl;
        // softTtl equals ttl, so the entry needs refreshing at the moment it expires.
        entry.softTtl = ttl;
        entry.createdAt = now;
        entry.mimeType = header(headers, "Content-Type");
        entry.contentLength = response.contentLength;
        if (headers != null) entry.responseHeaders = headers;
        if (response.allHeaders != null) entry.allResponseHeaders = response.allHeaders;
        return entry;
    }

    /**
     * The first key that matches case-insensitively wins. A null map gives null.
     */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) return null;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) return e.getValue();
        }
        return null;
    }

    private static long parseDate(String value) {
        // Each call makes its own formatter, so calls from different threads never share one
        // SimpleDateFormat.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            // 0 counts as "no date" in the serverDate > 0 check above.
            return 0;
        }
    }
}
