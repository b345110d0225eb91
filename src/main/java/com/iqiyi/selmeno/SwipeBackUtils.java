package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * Makes an opaque activity translucent, so the activity below shows while this one is swiped away.
 * The platform call is hidden, so it is reached by reflection; where it is missing nothing changes.
 */
public class SwipeBackUtils {
    private SwipeBackUtils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
