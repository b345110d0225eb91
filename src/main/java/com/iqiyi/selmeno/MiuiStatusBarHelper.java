/*
 * Extends the standard light status bar handling with a vendor window flag set through reflection.
 * The flag is used only when RomDetector reports that the extra flag is supported and the native
 * light flag is not.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MiuiStatusBarHelper extends BaseStatusBarHelper {
    public MiuiStatusBarHelper(@NonNull StatusBarHost host) {
        super(host);
    }

    @Override
    public void setLightStatusBar(boolean enable) {
        super.setLightStatusBar(enable);
        Window window = host.getWindow();
        if (window == null) {
            return;
        }

        if (RomDetector.isMiuiExtraFlagSupported() && !RomDetector.isMiuiNativeLightStatusBar()) {
            setMiuiDarkMode(window, enable);
        }
    }

    void setMiuiDarkMode(Window window, boolean enable) {
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutPramsCls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutPramsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutPramsCls);
            Method m = clazz.getMethod("setExtraFlags", int.class, int.class);

            if (enable) {
                m.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                m.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
