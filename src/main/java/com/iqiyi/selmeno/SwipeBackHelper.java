/*
 * Wraps one activity's content in a SwipeBackLayout in two steps that must come in this order:
 * onActivityCreate clears the window and decor backgrounds and inflates the layout, then
 * onPostCreate attaches it to the activity. The other methods reach the layout, so
 * onActivityCreate must have run first. Only findViewById copes when it has not, returning null.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import org.teldetix.android.widgets.R;

/**
 * Puts an activity's content into a SwipeBackLayout: the window is made see-through on create,
 * and the layout takes the decor's content once the activity's views exist (onPostCreate).
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated without a parent, so it is in no view tree until onPostCreate hands it to the
        // activity.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void addSwipeListener(SwipeBackLayout.SwipeListener listener) {
        swipeBackLayout.addSwipeListener(listener);
    }

    public void removeSwipeListener(SwipeBackLayout.SwipeListener listener) {
        swipeBackLayout.removeSwipeListener(listener);
    }
}
