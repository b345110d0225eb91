/*
 * Chooses one status bar helper for the device and forwards to it the settings read once from the
 * host at construction. enableTranslucent, updateStatusBarView and setDarkMode return without
 * effect when those settings are null, and the first two also do so when the host has no window.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public class StatusBarManager {
    /**
     * -1 means not read yet. Only a positive height is cached, so a missing resource returns -1
     * and a zero height is looked up again on the next call.
     */
    static int cachedStatusBarHeight = -1;

    public static int getStatusBarHeight() {
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }

        final Resources res = Resources.getSystem();
        final int resId = res.getIdentifier(
                "status_bar_height", "dimen", "android");
        
        if (resId > 0) {
            cachedStatusBarHeight = res.getDimensionPixelSize(resId);
        }
        return cachedStatusBarHeight;
    }

    private StatusBarHost host;
    private BaseStatusBarHelper impl;
    private StatusBarInfo info;

    public StatusBarManager(Activity activity, @NonNull StatusBarHost host) {
        this.host = host;
        this.info = host.onCreateStatusBarInfo();

        // The checks run in this order and the first match wins, so a device that passes several
        // RomDetector checks gets the earliest helper.
        if (RomDetector.isFlyme()) {
            impl = new FlymeStatusBarHelper(activity, host);
        } else if (RomDetector.useTranslucentStatusBar()) {
            impl = new TranslucentStatusBarHelper(host);
        } else if (RomDetector.isMiui()) {
            impl = new MiuiStatusBarHelper(host);
        } else {
            impl = new BaseStatusBarHelper(host);
        }
    }

    public void enableTranslucent() {
        if (host.getWindow() == null || info == null) {
            return;
        }
        impl.applyTranslucent();
    }

    public void updateStatusBarView() {
        Window window = host.getWindow();
        View statusBarView = host.getStatusBar();

        if (window == null || info == null || statusBarView == null) {
            return;
        }

        impl.updateStatusBarView(statusBarView, info.visible, info.color);
    }

    public void setDarkMode() {
        if (info == null) {
            return;
        }
        impl.setLightStatusBar(info.lightMode);
    }
}
