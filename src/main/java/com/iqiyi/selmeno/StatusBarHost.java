/*
 * Supplies the window, status bar view and settings for status bar helpers.
 */
package com.iqiyi.selmeno;

import android.view.View;
import android.view.Window;

public interface StatusBarHost {
    StatusBarInfo onCreateStatusBarInfo();

    Window getWindow();

    View getStatusBar();
}
