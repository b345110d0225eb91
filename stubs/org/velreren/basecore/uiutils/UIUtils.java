/*
 * Stand-in for the maker's host base library (org.velreren.basecore.uiutils; no file of it in the
 * tree, not served by any registry): only the members the app calls.
 */
package org.velreren.basecore.uiutils;

import android.content.Context;
import android.content.res.Resources;

public final class UIUtils {
    private UIUtils() {
    }

    /** dp to px with the context's density, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px with the system density. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
