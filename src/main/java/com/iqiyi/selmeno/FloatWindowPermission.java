package com.iqiyi.selmeno;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.iqiyi.App;

/**
 * Whether the app may draw floating windows (the in-app push toast needs it).
 */
public class FloatWindowPermission {
    private static final FloatWindowPermission instance = new FloatWindowPermission();

    public static FloatWindowPermission getInstance() {
        return instance;
    }

    /**
     * From API 23 the user grants it in the system settings; before, the manifest's permission
     * does.
     */
    public boolean isGranted() {
        Context context = App.get();
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                == PackageManager.PERMISSION_GRANTED;
    }
}
