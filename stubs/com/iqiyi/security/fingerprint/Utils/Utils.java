// Stand-in for the maker's device-fingerprint library (com.iqiyi.security.fingerprint), which no
// registry serves: only the digest its callers use to turn a device id and a time into an id.
package com.iqiyi.security.fingerprint.Utils;

import java.security.MessageDigest;

public class Utils {

    /** Lower-case hex MD5 of the text; "" when the text is null. */
    public static String a(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
