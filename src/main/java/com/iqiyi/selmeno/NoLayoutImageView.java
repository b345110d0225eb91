/*
 * An ImageView whose setImageBitmap changes the bitmap without requesting a new layout: a flag is
 * raised around the superclass call so any requestLayout made during it is dropped, then cleared.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoLayoutImageView extends ImageView {
    /**
     * True only while setImageBitmap runs the superclass call.
     */
    private boolean suppressLayout = false;

    public NoLayoutImageView(Context context) {
        super(context);
    }

    public NoLayoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLayoutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    // Skips the layout pass that setting a bitmap would otherwise request.
    @Override
    public void setImageBitmap(Bitmap bm) {
        suppressLayout = true;
        super.setImageBitmap(bm);
        suppressLayout = false;
    }
}
