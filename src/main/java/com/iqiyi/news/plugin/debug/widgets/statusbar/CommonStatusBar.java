/*
 * LinearLayout that appends a blank full-width child as tall as the status bar from every
 * constructor, so content added after it is pushed past the status bar area. fillStatusBar does
 * nothing before KitKat. With need false it adds a zero-height child. Each call adds another
 * child, so calling it again stacks further spacers.
 */
package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.iqiyi.selmeno.StatusBarManager;

@Keep
public class CommonStatusBar extends LinearLayout {

    public CommonStatusBar(Context context) {
        super(context);

        fillStatusBar(true);
    }

    public CommonStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillStatusBar(true);
    }

    public CommonStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillStatusBar(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonStatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        fillStatusBar(true);
    }

    public void fillStatusBar(boolean need) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The height comes from StatusBarManager. For example, need false gives a 0-pixel child
        // that takes no space.
        int height = need ? StatusBarManager.getStatusBarHeight() : 0;
        View statusbarView = new View(super.getContext());
        android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        super.addView(statusbarView, layoutParams);
    }
}
