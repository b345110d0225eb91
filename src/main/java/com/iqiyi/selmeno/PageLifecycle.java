/*
 * Callbacks for a page being shown, hidden and destroyed, plus start and stop event values.
 */
package com.iqiyi.selmeno;

public interface PageLifecycle {
    void onPageShow();
    void onPageHide();
    void onPageDestroy();

    enum PageEvent {
        ON_START,
        ON_STOP
    }
}
