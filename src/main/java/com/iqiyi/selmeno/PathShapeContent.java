/*
 * Builds an animated ellipse as an Android Path for a Lottie drawable. Size and position come from
 * two animations registered with the AnimationHost. A change in either clears the cached-path flag
 * and invalidates the drawable. The next getPath then rebuilds the ellipse around the origin,
 * offsets it by the position, and applies a simultaneous trim path if resolveDependencies found
 * one.
 */
package com.iqiyi.selmeno;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class PathShapeContent implements PathContent, Animatable2.AnimationListener {
    private final Path path = new Path();

    private final String name;
    private final LottieDrawable drawable;
    private final Animatable2<?, PointF> position;
    private final Animatable2<?, PointF> size;
    private final EllipseShape shapeData;

    /**
     * True means path holds the geometry for the current values, and getPath returns it unchanged.
     * invalidate sets it to false.
     */
    private boolean pathDirty;

    @Nullable private PathTrimmer trimPath;

    public PathShapeContent(LottieDrawable drawable, AnimationHost animationHost,
                            EllipseShape shape) {
        this.name = shape.getName();
        this.drawable = drawable;
        this.size = shape.getSize().createAnimation();
        this.position = shape.getPosition().createAnimation();
        this.shapeData = shape;

        // Registering both animations with the host and listening to them means any change to size
        // or position reaches onValueChanged.
        animationHost.addAnimation(size);
        animationHost.addAnimation(position);

        size.addUpdateListener(this);
        position.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    private void invalidate() {
        pathDirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public void resolveDependencies(List<PushTask> content,
                                        List<PushTask> contentsAfter) {
        for (int i = 0; i < content.size(); i++) {
            PushTask content1 = content.get(i);
            if (!(content1 instanceof PathTrimmer)) {
                continue;
            }
            PathTrimmer trimPath = (PathTrimmer) content1;

            // Only Simultaneously-mode trimmers are kept. If several appear, the last one is kept,
            // though each match gets this object as a listener.
            if (trimPath.getMode() == TrimSpec.Mode.Simultaneously) {
                this.trimPath = trimPath;
                this.trimPath.addListener(this);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathDirty) {
            return path;
        }

        path.reset();

        PointF size = this.size.getValue();

        // Size is the full width and height, so halving gives the radii. Example: size (100, 60)
        // gives radii 50 and 30, and control offsets of about 27.6 and 16.6.
        float width = size.x / 2f;
        float height = size.y / 2f;

        // 0.55228 is the usual factor for approximating a quarter ellipse with one cubic Bézier.
        // Each control point sits that fraction of the radius away from its curve's endpoint.
        float cp = width * 0.55228F;
        float cpHeight = height * 0.55228F;

        path.reset();
        // Both branches start at the top point; reversal only changes the direction in which the
        // four curves travel.
        if (shapeData.isReversed()) {
            // Draw ellipse, reversed direction
            path.moveTo(0, -height);
            path.cubicTo(0 - cp, -height, -width,  0 - cpHeight, -width, 0);
            path.cubicTo(-width, 0 + cpHeight, 0 - cp, height, 0, height);
            path.cubicTo(0 + cp, height, width, 0 + cpHeight, width, 0);
            path.cubicTo(width,  0 - cpHeight, 0 + cp, -height, 0, -height);
        } else {
            // Draw ellipse
            path.moveTo(0, -height);
            path.cubicTo(0 + cp, -height, width,  0 - cpHeight, width, 0);
            path.cubicTo(width, 0 + cpHeight, 0 + cp, height, 0, height);
            path.cubicTo(0 - cp, height, -width, 0 + cpHeight, -width, 0);
            path.cubicTo(-width,  0 - cpHeight, 0 - cp, -height, 0, -height);
        }

        PointF position = this.position.getValue();
        // The ellipse is built centred on the origin and then moved so its centre lands on the
        // animated position.
        path.offset(position.x, position.y);
        path.close();

        // Trimming is applied to the cached path itself, so the cached result is already trimmed.
        if (trimPath != null) trimPath.applyTrimPath(path);
        pathDirty = true;
        return path;
    }
}
