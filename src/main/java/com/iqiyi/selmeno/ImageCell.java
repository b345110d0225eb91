/*
 * Holds layout and display state for an image item: its bounds, scale, alpha, gravity, flags and a
 * Bitmap. Each value is exposed through a read-only getter. The fields are package-private and
 * there are no setters, so only code in this package can write them.
 */
package com.iqiyi.selmeno;

import android.graphics.Bitmap;

public class ImageCell extends BaseItem {
    int height;
    int top;
    int left;
    int width;
    float scaleX;
    /**
     * Right and bottom are stored on their own rather than computed from left plus width, so they
     * can disagree if set separately.
     */
    int right;
    int bottom;
    int lineCount;
    float scaleY;
    boolean visible;
    float alpha;
    int gravity;
    boolean selected;
    Bitmap bitmap;
    boolean enabled;
    int type;

    protected ImageCell() {
        super(null);
    }

    public int getHeight() {
        return height;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public float getScaleX() {
        return scaleX;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLineCount() {
        return lineCount;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }
}
