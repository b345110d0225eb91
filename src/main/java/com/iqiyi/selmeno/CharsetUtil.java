package com.iqiyi.selmeno;

import java.util.Map;

/**
 * The charset named in a Content-Type header.
 */
public class CharsetUtil {
    /** UTF-8 when the header names none. */
    public static String charsetFrom(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }
}
