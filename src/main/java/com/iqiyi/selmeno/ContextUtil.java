/*
 * Returns the given Context unchanged, with no conversion or lookup.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class ContextUtil {
    public static Context getContext(Context context) {
        return context;
    }
}
