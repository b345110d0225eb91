/*
 * Lets a pluggable MatrixTransformer fill the texture transform, falling back to the parent's
 * aspect scaling when no transformer is set or any width or height is zero.
 */
package com.iqiyi.selmeno;

public class CustomScaleListener extends TextureScaleListener {
    MatrixTransformer transformer;

    public CustomScaleListener(Player control) {
        super(control);
    }

    @Override
    protected void applyTransform(float w, float h, float vW, float vH) {
        if (w == 0 || h == 0 || vW == 0 || vH == 0 || transformer == null) {
            super.applyTransform(w, h, vW, vH);
            return;
        }

        matrix.reset();

        // Only the passed-in matrix is applied.
        transformer.transform(w, h, vW, vH, this.matrix);

        textureRef.get().setTransform(matrix);
    }

    public void setTransformer(MatrixTransformer transformer) {
        this.transformer = transformer;
    }
}
