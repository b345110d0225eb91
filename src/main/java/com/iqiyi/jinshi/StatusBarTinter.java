/*
 * A builder: the with() factories capture the activity and, for a fragment, its view at that
 * moment, and the setters only record values. Nothing touches the window until apply, which clear
 * later partly undoes, leaving the bar colour as apply set it. Both calls do nothing without an
 * activity or below Lollipop.
 */
package com.iqiyi.jinshi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity, or of the activity a fragment shows in: its colour (clear
 * by default), dark icons, and for a fragment a top padding of the bar's height on its view.
 */
public class StatusBarTinter {

    private final Activity activity;
    private final View view;
    private int colorRes;
    private int height;
    private boolean fitsSystem;
    private boolean dark;

    private StatusBarTinter(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static StatusBarTinter with(Activity activity) {
        return new StatusBarTinter(activity, null);
    }

    public static StatusBarTinter with(Fragment fragment) {
        // getActivity and getView can be null before the fragment is attached or its view is
        // created; apply and clear then skip the window or the padding.
        return new StatusBarTinter(fragment.getActivity(), fragment.getView());
    }

    public StatusBarTinter setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public StatusBarTinter setHeight(int height) {
        this.height = height;
        return this;
    }

    public StatusBarTinter setFitsSystem(boolean fitsSystem) {
        this.fitsSystem = fitsSystem;
        return this;
    }

    public StatusBarTinter setDark(boolean dark) {
        this.dark = dark;
        return this;
    }

    public void apply() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Without this flag the window does not draw the status bar background, so the colour set
        // next would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A colorRes of 0 means none was set, so the bar turns transparent; any other value is
        // taken as a colour resource id.
        window.setStatusBarColor(colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes));
        setDarkIcons(window, dark);
        if (view != null && fitsSystem) {
            // height is used as given, in pixels, and is 0 when setHeight was never called.
            view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Takes back the dark icons and the fragment view's top padding. */
    public void clear() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setDarkIcons(activity.getWindow(), false);
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private static void setDarkIcons(Window window, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Marshmallow on, so older systems keep their
        // icons as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Only the light-status-bar bit changes; the decor's other system UI flags are written
        // back as they were read.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
