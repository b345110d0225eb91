/*
 * Applies status bar appearance to the host's window: updateStatusBarView shows or hides a status
 * bar view and colors it, applyTranslucent picks a translucency method by API level, and
 * setLightStatusBar toggles the light status bar flag. Each window method returns without effect
 * when the host has no window, and subclasses override applyTranslucent and setLightStatusBar.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class BaseStatusBarHelper {
    protected final StatusBarHost host;

    public BaseStatusBarHelper(@NonNull StatusBarHost host) {
        this.host = host;
    }

    public void updateStatusBarView(View statusBarView, boolean visible, int color) {
        if (statusBarView == null) {
            return;
        }
        statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        statusBarView.setBackgroundColor(color);
    }

    public void applyTranslucent() {
        // API 23 and up get a transparent status bar color, 19 to 22 get only the translucent
        // flag, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 23) {
            applyTranslucentApi23();
        } else if (Build.VERSION.SDK_INT >= 19) {
            applyTranslucentKitKat();
        }
    }

    @RequiresApi(api = 19)
    protected void applyTranslucentKitKat() {
        Window window = host.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @RequiresApi(api = 23)
    protected void applyTranslucentApi23() {
        Window window = host.getWindow();
        if (window == null) {
            return;
        }

        // transparent status bar drawn by the window, content laid out beneath it
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is clear, so both flags are changed before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // OR keeps the flags already set, such as the light status bar bit.
        visibility |=  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(visibility);
    }

    public void setLightStatusBar(boolean enable) {
        Window window = host.getWindow();
        if (window == null) {
            return;
        }

        View decor = window.getDecorView();

        int vis = decor.getSystemUiVisibility();
        // Below API 23 the visibility flags are written back unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (enable) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }

        decor.setSystemUiVisibility(vis);
    }
}
