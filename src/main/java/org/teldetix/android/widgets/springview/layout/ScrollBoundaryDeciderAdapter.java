package org.teldetix.android.widgets.springview.layout;

import android.view.View;

/**
 * Decides from the scrolling content whether a pull-up may load more.
 */
public class ScrollBoundaryDeciderAdapter {

    /**
     * The content must be scrolled to its bottom. A content too short to scroll passes only when
     * enableWhenContentNotFull is set.
     */
    public boolean canLoadmore(View content, boolean enableWhenContentNotFull) {
        if (content.canScrollVertically(1)) {
            return false;
        }
        return enableWhenContentNotFull || content.canScrollVertically(-1);
    }
}
