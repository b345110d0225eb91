package com.iqiyi.selmeno;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.Nullable;

/**
 * A drawable content element.
 */
public interface CanvasDrawable extends PushTask {

    /**
     * @param layerName   Name of the layer the filter applies to.
     * @param keypath     Key path of the property the filter applies to.
     * @param colorFilter ColorFilter to apply.
     */
    void applyColorFilter(@Nullable String layerName, @Nullable String keypath, @Nullable ColorFilter colorFilter);

    /**
     * Apply current transform matrix to bounds.
     *
     * @param inOutBounds Bounds that you want to transform.
     * @param parentMatrix Matrix transformation to apply to initial bounds.
     */
    void transformBounds(RectF inOutBounds, Matrix parentMatrix);

    /**
     * Renders onto given canvas.
     *
     * @param canvas   Canvas going to be rendered onto.
     * @param matrix   Transform matrix that you want to apply to rendering operation.
     * @param opacity  Opacity to render with.
     */
    void draw(Canvas canvas, Matrix matrix, int opacity);

}
