/*
 * Title bar that inflates p_debug_titlebar_tanslucent into itself and keeps its Toolbar and its
 * p_debug_transstatusbar view, the id ImmerseStatusBar searches for as its placeholder.
 * setTitleBarColor paints both views the same colour, so the strip above the toolbar matches it.
 * The one- and two-argument constructors chain to the three-argument one with null attributes and
 * style 0.
 */
package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.jinshi.debug.R;

public class TitleBarBase extends LinearLayout {

    Toolbar mToolbar;
    View mPadding;

    public TitleBarBase(Context context) {
        this(context, null);
    }

    public TitleBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot true adds the layout's views directly as children of this bar, so the
        // findViewById calls below search within it.
        LayoutInflater.from(context).inflate(R.layout.p_debug_titlebar_tanslucent, this, true);
        mToolbar = (Toolbar) findViewById(R.id.ll_toolbar);
        mPadding = findViewById(R.id.p_debug_transstatusbar);
        fillStatusBar(true);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setTitleBarColor(int color) {
        mToolbar.setBackgroundColor(color);
        mPadding.setBackgroundColor(color);
    }

    int getStatusBarHeight() {
        return 0;
    }

    public void fillStatusBar(boolean need) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
    }
}
