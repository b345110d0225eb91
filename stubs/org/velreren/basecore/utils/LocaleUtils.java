/*
 * Stand-in for the maker's host base library (org.velreren.basecore.utils; no file of it in the
 * tree, not served by any registry): only the members the app calls.
 */
package org.velreren.basecore.utils;

import android.content.Context;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** Whether the context's locale writes Chinese in traditional characters (Hant, TW, HK, MO). */
    public static boolean isTraditional(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
