/*
 * Stand-in for the maker's utility library com.iqiyi.libraries.utils (no file of it in the tree, not
 * served by any registry): only the members the app calls, written from their callers.
 */
package com.iqiyi.libraries.utils;

import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Sets the visibility of a view that may be null, only when it changes. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
