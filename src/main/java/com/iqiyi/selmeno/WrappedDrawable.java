package com.iqiyi.selmeno;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * A drawable that draws, sizes and states through the drawable it wraps.
 */
public class WrappedDrawable extends DrawableWrapper {

    public WrappedDrawable(Drawable drawable) {
        super(drawable);
    }
}
