/*
 * Lets one activity's content run under a transparent status bar, then puts the bar back. get
 * returns one helper per activity, so the colour and flags that init saves are still there for
 * release. release restores them and drops the helper from the map.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lays an activity's content out under a transparent status bar (half-screen passport pages), and
 * puts the status bar back as it was.
 */
public class ImmersiveHelper {
    private final Activity activity;
    private int savedStatusBarColor;
    private int savedUiVisibility;
    private boolean applied;

    private ImmersiveHelper(Activity activity) {
        this.activity = activity;
    }

    private static final Map<Activity, ImmersiveHelper> HELPERS = new WeakHashMap<>();

    /**
     * One helper per activity, so the state saved by init is there for release.
     */
    public static synchronized ImmersiveHelper get(Activity activity) {
        ImmersiveHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ImmersiveHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public void init() {
        // setStatusBarColor needs API 21. Below that, init does nothing and applied stays false,
        // which makes release a no-op.
        if (Build.VERSION.SDK_INT < 21 || activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // The original colour and flags are saved before anything changes, for release to restore.
        savedStatusBarColor = window.getStatusBarColor();
        savedUiVisibility = decor.getSystemUiVisibility();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags are added to the existing ones, so flags already set stay on.
        decor.setSystemUiVisibility(savedUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        applied = true;
    }

    public void release() {
        // Calling release without init, or calling it a second time, does nothing.
        if (!applied) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(savedUiVisibility);
        window.setStatusBarColor(savedStatusBarColor);
        applied = false;
        synchronized (ImmersiveHelper.class) {
            // Removing the helper means the next get makes a fresh one with nothing saved.
            HELPERS.remove(activity);
        }
    }
}
