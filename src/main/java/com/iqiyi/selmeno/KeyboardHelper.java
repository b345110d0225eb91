package com.iqiyi.selmeno;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: the part of the window below the visible
 * frame, less the navigation bar, is the keyboard when it is taller than a quarter of the window.
 */
public final class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean keyboardShown);

        void onHeightChanged(int height);
    }

    public interface KeyboardCallback {
        void onVisibilityChanged(boolean visible);

        void onHeightChanged(int height);
    }

    private KeyboardHelper() {
    }

    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, final KeyboardCallback callback) {
        return addKeyboardListener(activity, new KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean keyboardShown) {
                callback.onVisibilityChanged(keyboardShown);
            }

            @Override
            public void onHeightChanged(int height) {
                callback.onHeightChanged(height);
            }
        });
    }

    /** Keep the returned listener to remove it again. */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(activity);
                boolean nowShown = height > activity.getWindow().getDecorView().getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardChanged(nowShown);
                } else if (nowShown && height != lastHeight) {
                    listener.onHeightChanged(height);
                }
                lastHeight = height;
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity != null && listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /** Height in px of what covers the bottom of the window, less the navigation bar; 0 if none. */
    public static int getKeyboardHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getRootView().getHeight() - visible.bottom - getNavigationHeight(activity);
        return Math.max(covered, 0);
    }

    /** The system navigation bar's height in px, 0 if the system names none. */
    public static int getNavigationHeight(Activity activity) {
        return ScreenUtils2.getNavigationBarHeight(activity);
    }
}
