package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme keeps its dark status bar icons in its own window flag (meizuFlags); other ROMs have no
 * such field and are left as they are.
 */
public class FlymeStatusbarColorUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (activity != null) {
            setStatusBarDarkIcon(activity.getWindow(), dark);
        }
    }

    public static void setStatusBarDarkIcon(Window window, boolean dark) {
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
            meizuFlags.setInt(lp, dark ? flags | bit : flags & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            // Not a Flyme build.
        }
    }
}
