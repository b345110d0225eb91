/*
 * Color filter that paints the given color over a drawable's pixels, keeping the drawable's alpha,
 * as PorterDuff SRC_ATOP does.
 */
package com.iqiyi.selmeno;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.ColorInt;

public class TintColorFilter extends PorterDuffColorFilter {
    public TintColorFilter(@ColorInt int color) {
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}
