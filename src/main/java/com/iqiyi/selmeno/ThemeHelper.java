/*
 * Applies account theme colors to view trees and gates a fade-in animation on a shared depth
 * counter. applyTheme walks the hierarchy depth first and calls applyTheme on each ThemeAware
 * view, children before their parent.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ThemeHelper {
    private static int fadeDepth;

    public static void applyTheme(Activity activity) {
        applyThemeRecursive(activity.getWindow().getDecorView());
    }

    public static void applyTheme(View view) {
        applyThemeRecursive(view);
    }

    private static void applyThemeRecursive(View view) {
        if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)view;

            for(int i = 0; i < viewGroup.getChildCount(); i++){
                applyThemeRecursive(viewGroup.getChildAt(i));
            }
        }

        if(view instanceof ThemeAware){
            ((ThemeAware)view).applyTheme();
        }
    }

    /**
     * Fades only when fadeDepth is exactly 1: after resetFadeDepth and one incrementFadeDepth the
     * view starts transparent, waits 333 ms, then animates to full opacity over 300 ms; at 0 or 2
     * the view is left as it is.
     */
    public static void fadeIn(final View view) {
        if (fadeDepth != 1) {
            return;
        }
        view.setAlpha(0);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().setDuration(300).alpha(1);
            }
        }, 333);
    }

    public static void resetFadeDepth() {
        fadeDepth = 0;
    }

    public static void incrementFadeDepth() {
        fadeDepth++;
    }

    public static void applyBackground(ViewGroup root) {
        Drawable drawable = root.getBackground();

        String whiteBg = PassportManager2.getAccount().getWhiteBgColor();
        String darkBg = PassportManager2.getAccount().getDarkBgColor();

        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;

            int color = colorDrawable.getColor();
            // -1 is opaque white (0xFFFFFFFF) and takes the account's white background; the two
            // dark literals take the dark background.
            if (color == -1) {

                // A blank account color leaves the background unchanged; a non-blank one that
                // Color.parseColor can't read throws IllegalArgumentException.
                if (!ScreenshotUtil.isBlank(whiteBg)) {
                    root.setBackgroundColor(Color.parseColor(whiteBg));
                }
            } else if (color == Color.parseColor("#F2191919")
                    || color == Color.parseColor("#191919")) {
                if (!ScreenshotUtil.isBlank(darkBg)) {
                    root.setBackgroundColor(Color.parseColor(darkBg));
                }
            }
        }
    }
}
