/*
 * Shows a CircleLoadingDrawable whose animation runs only while the view is visible.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loading indicator of the web page: shows a spinning CircleLoadingDrawable while visible.
 */
public class CircleLoadingView extends ImageView {
    private final CircleLoadingDrawable drawable = new CircleLoadingDrawable();

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor does not start the drawable; it first animates on
        // setVisibility(VISIBLE).
        setImageDrawable(drawable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the animation.
        if (visibility == VISIBLE) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }
}
