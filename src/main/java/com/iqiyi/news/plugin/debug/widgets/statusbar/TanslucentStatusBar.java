/*
 * CommonStatusBar subtype that adds no behaviour of its own. Each constructor forwards to the
 * matching parent constructor, so it gets the same status-bar-height spacer child. The
 * four-argument form requires API 21, per its TargetApi annotation.
 */
package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class TanslucentStatusBar extends CommonStatusBar {

    public TanslucentStatusBar(Context context) {
        super(context);
    }

    public TanslucentStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TanslucentStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TanslucentStatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
