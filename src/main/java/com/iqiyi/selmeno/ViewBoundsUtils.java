package com.iqiyi.selmeno;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Utilities calculating view's bounds relative to another view
 */
public class ViewBoundsUtils {
    /**
     * A single shared matrix is reset on every use, so calls must not overlap across threads.
     */
    static Matrix matrix;

    /**
     * Calculate {@param view}'s bounds relative to {@param relativeView}
     *
     * @param relativeView relative view
     * @param view target view
     * @param out output bounds
     */
    public static void computeRelativeBounds(ViewGroup relativeView, View view, RectF out) {
        // Calculate view's internal dimension
        out.set(0, 0, view.getWidth(), view.getHeight());
        mapRectToGroup(relativeView, view, out);
    }

    static void mapRectToGroup(ViewGroup child, View view, RectF out) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // Builds the transform from view-local coordinates to the group's coordinates.
        accumulateMatrix(child, view, matrix);

        matrix.mapRect(out);
    }

    static void accumulateMatrix(ViewParent child, View view, Matrix out) {
        final ViewParent parent = view.getParent();
        // Recursion stops below the group, so outer transforms are applied first. If the view is
        // not inside the group, the walk continues to the root.
        if (parent instanceof View && parent != child) {
            accumulateMatrix(child, ((View) parent), out);
            out.preTranslate(-((View) parent).getScrollX(), -((View) parent).getScrollY());
        }
        // With pre-operations, a point gets the view's own matrix first and then its left/top
        // offset, the same order a parent uses when drawing. Scroll positions of parents below
        // the group are applied after that.
        out.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            out.preConcat(view.getMatrix());
        }
    }
}
