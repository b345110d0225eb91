package com.iqiyi.selmeno;

import android.graphics.Matrix;

/**
 * Hook that lets CustomScaleListener replace the default aspect-ratio scaling. It is called only
 * when all four sizes are non-zero.
 */
public interface MatrixTransformer {
    /**
     * Transform the matrix for the video
     *
     * @param videoWidth  Usually video's logical width
     * @param videoHeight Usually video's logical height
     * @param viewWidth   Usually the view's measured width
     * @param viewHeight  Usually the view's measured height
     * @param matrix      Reset matrix to fill in; it is applied to the view afterwards
     * @return a matrix; callers apply the matrix that was passed in
     */
    Matrix transform(float videoWidth, float videoHeight, float viewWidth, float viewHeight, Matrix matrix);
}
