/*
 * Turns on dark status bar icons on Flyme. The base helper's work runs first, then the window goes
 * to FlymeStatusbarColorUtils.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Window;

import com.iqiyi.news.plugin.debug.widgets.statusbar.FlymeStatusbarColorUtils;

/**
 * Flyme keeps its dark status bar icons in its own window flag, set through meizuFlags.
 */
class FlymeStatusBarHelper extends BaseStatusBarHelper {
    private final Activity activity;

    public FlymeStatusBarHelper(Activity activity, @NonNull StatusBarHost host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void setLightStatusBar(boolean enable) {
        super.setLightStatusBar(enable);
        // The host's window is used first, and the activity's window only when the host has none.
        // If both are missing, null is passed on.
        Window window = host.getWindow();
        if (window == null && activity != null) {
            window = activity.getWindow();
        }
        FlymeStatusbarColorUtils.setStatusBarDarkIcon(window, enable);
    }
}
