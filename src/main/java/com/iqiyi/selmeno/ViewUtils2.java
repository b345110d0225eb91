/*
 * View helpers: inflating a layout into a parent, and converting dp to pixels with the density of
 * the given context, of appContext, or of the system resources, tried in that order.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils2 {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;

    public static View inflate(Context context, int layoutResId, ViewGroup parentView) {
        View view = null;
        try {
            // Outside debug builds any failure is swallowed and null is returned, so callers must
            // check for null.
            view = View.inflate(context, layoutResId, parentView);
        } catch (Throwable t) {
            // Inflation failures only surface in debug builds; otherwise null is returned.
            if (Logger.isDebug()) {
                CrashReporter.report(t);
                throw new RuntimeException(t);
            }
        }
        return view;
    }

    public static int dpToPx(@Nullable Context context, float dp) {
        if (context == null) {
            return dpToPx(dp);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 10 dp at density 2.625 gives
        // 26.75, then 26.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        float scale;
        if (appContext != null) {
            scale = appContext.getResources().getDisplayMetrics().density;
        } else {
            // Used when no context is available; system resources give the default display's
            // density.
            scale = Resources.getSystem().getDisplayMetrics().density;
        }
        return (int) (dp * scale + 0.5f);
    }
}
