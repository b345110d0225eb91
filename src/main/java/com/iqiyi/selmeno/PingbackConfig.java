/*
 * Reads pingback tuning values from PingbackPreferences. Each value has a default used when the
 * key is missing, and for sizes and counts also when the stored value is not positive.
 */
package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Pingback的配置字段
 *
 */
public class PingbackConfig {

    public static int getBodySizeLimit(Context context) {
        final String KEY_LIMIT_BODY_SIZE = "limit_body_size";
        final int DEFAULT_BODY_SIZE_LIMIT_KB = 500;
        // Stored in KB and converted to bytes: a stored 200 gives 204800. A missing key gives 500
        // * 1024 = 512000, and 0 or a negative value also falls back to 512000.
        int limitBodySize = PingbackPreferences.getPreferenceInt(context, KEY_LIMIT_BODY_SIZE, DEFAULT_BODY_SIZE_LIMIT_KB) * 1024;
        if (limitBodySize <= 0) {
            limitBodySize = 500 * 1024;
        }
        return limitBodySize;
    }

    public static boolean isCardPingbackEnabled(Context context) {
        final String KEY_CARD_PINGBACK = "card_pingback";
        // Enabled only when the stored value is exactly 1, which is also the default; any other
        // number disables card pingbacks.
        return PingbackPreferences.getPreferenceInt(context, KEY_CARD_PINGBACK, 1) == 1;
    }

    public static int getLimitNum(Context context) {
        final String KEY_PINGBACK_LIMIT_NUM = "pingback_limitNum";
        final int RECOMMENDED_PINGBACK_LIMITNUM = 20;
        int limitNum = PingbackPreferences.getPreferenceInt(context, KEY_PINGBACK_LIMIT_NUM, RECOMMENDED_PINGBACK_LIMITNUM);
        if (limitNum <= 0) {
            limitNum = RECOMMENDED_PINGBACK_LIMITNUM;
        }
        return limitNum;
    }


    /**
     * -1 means not read yet. The first isPostEnabled call caches the stored value, or the default
     * 1 when the context is null, so later preference changes are not seen while the process
     * lives.
     */
    private static int cachedPostFlag = -1;

    public static boolean isPostEnabled(Context context) {
        if (cachedPostFlag < 0) {
            final String KEY_USE_PINGBACK_POST = "pingback_use_post";
            cachedPostFlag = PingbackPreferences.getPreferenceInt(context, KEY_USE_PINGBACK_POST, 1);
        }
        return (cachedPostFlag == 1);
    }
}
