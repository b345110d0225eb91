// Stand-in for the maker's native security library (request signing and device-secret values).
// No registry serves it and it is not rebuilt: every value is empty, so requests go unsigned.
package com.velreren;

import android.content.Context;

public class Protect {

    /** The "t=...&amp;sign=..." request signature; empty, which callers treat as no signature. */
    public static String getContent2(Context context, String appId, String appSecret, String appKey, String version) {
        return "";
    }

    public static String getCoreProps(Object obj) {
        return "";
    }

    public static String getQdsc(Context context, String data) {
        return "";
    }

    /** The key that signs the device-fingerprint requests; empty, so they go unsigned. */
    public static String getDfpSignKey() {
        return "";
    }
}
