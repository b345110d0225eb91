package com.iqiyi.selmeno;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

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
        Window window = host.getWindow();
        if (window == null && activity != null) {
            window = activity.getWindow();
        }
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, enable ? flags | bit : flags & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            // Not a Flyme build: the standard flag set above is all there is.
        }
    }
}
