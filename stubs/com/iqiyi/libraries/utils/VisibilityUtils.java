/*
 * Stand-in for the maker's utility library com.iqiyi.libraries.utils (no file of it in the tree, not
 * served by any registry): only the members the app calls, written from their callers.
 */
package com.iqiyi.libraries.utils;

import android.graphics.Rect;
import android.view.View;

public final class VisibilityUtils {
    private VisibilityUtils() {
    }

    /**
     * Whether the view is shown and at least 1/parts of its height lies inside the container
     * (1: the whole view).
     */
    public static boolean isViewVisible(View view, View container, int parts) {
        if (view == null || container == null || !view.isShown() || view.getHeight() == 0) {
            return false;
        }
        int[] viewPos = new int[2];
        int[] containerPos = new int[2];
        view.getLocationOnScreen(viewPos);
        container.getLocationOnScreen(containerPos);
        Rect viewRect = new Rect(viewPos[0], viewPos[1], viewPos[0] + view.getWidth(), viewPos[1] + view.getHeight());
        Rect containerRect = new Rect(containerPos[0], containerPos[1],
                containerPos[0] + container.getWidth(), containerPos[1] + container.getHeight());
        if (!viewRect.intersect(containerRect)) {
            return false;
        }
        return viewRect.height() * parts >= view.getHeight();
    }
}
