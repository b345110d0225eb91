/*
 * Tests view ancestry by walking up self's getParent chain.
 */
package com.iqiyi.selmeno;

import android.view.View;
import android.view.ViewParent;

public class ViewUtils {
    /**
     * Check whether ancestor is self or an ancestor of self
     */
    public static boolean isAncestorOrSelf(View ancestor, View self) {
        // Null on either side gives false; otherwise the result is true when ancestor is self or
        // any parent up to the root.
        if (ancestor == null || self == null) return false;
        if (ancestor == self) return true;
        ViewParent parent = self.getParent();
        while (parent != null) {
            if (ancestor == parent) return true;
            parent = parent.getParent();
        }
        return false;
    }
}
