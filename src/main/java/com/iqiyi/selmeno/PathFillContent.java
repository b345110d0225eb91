/*
 * Fills the union of sibling path shapes with an animated color and opacity inside a Lottie
 * drawing. The constructor registers both animations with the layer and listens to them, so each
 * value change invalidates the drawable. resolveDependencies then collects the PathContent entries
 * that follow this fill, and draw and transformBounds merge their paths through the given matrix.
 * If the fill data lacks a color or an opacity, no animations are created and draw paints nothing.
 */
package com.iqiyi.selmeno;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class PathFillContent
        implements Animatable2.AnimationListener, CanvasDrawable {

    private final String name;
    private final LottieDrawable drawable;
    private final Animatable2<Integer, Integer> colorAnimation;
    private final Animatable2<Integer, Integer> opacityAnimation;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PathContent> contents = new ArrayList<>();

    public PathFillContent(LottieDrawable drawable, AnimationHost layer, FillData fill) {
        this.name = fill.getName();
        this.drawable = drawable;
        // Returning early leaves the path's fill type at its default and both animations null,
        // which draw checks before painting.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        path.setFillType(fill.getFillType());

        colorAnimation = fill.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);

        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public void resolveDependencies(List<PushTask> contentsBefore, List<PushTask> contentsAfter) {
        // Only contents after this fill are kept, in their given order; contentsBefore is not
        // used.
        for (int i = 0; i < contentsAfter.size(); i++) {
            PushTask content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                contents.add((PathContent) content);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void applyColorFilter(@Nullable String layerName, @Nullable String contentName, @Nullable ColorFilter color) {
        paint.setColorFilter(color);
    }

    @Override
    public void draw(Canvas canvas, Matrix prependedMatrix, int alpha) {
        if (colorAnimation == null || opacityAnimation == null) {
            return;
        }
        L.beginSection("FillContent#draw");
        paint.setColor(colorAnimation.getValue());
        // Scales the layer alpha (0 to 255) by the animated opacity percent: with alpha 255 and
        // opacity 50, (255 / 255) * 50 / 100 * 255 = 127.5, cast down to 127.
        int opacity = (int) (((float) alpha / 255f) * (float) opacityAnimation.getValue() / 100f * 255);
        paint.setAlpha(opacity);

        // The shared path is rebuilt on every call so shapes from an earlier frame or bounds query
        // do not remain in it.
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), prependedMatrix);
        }
        canvas.drawPath(path, paint);

        L.endSection("FillContent#draw");
    }

    @Override
    public void transformBounds(RectF outBounds, Matrix transform) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), transform);
        }
        path.computeBounds(outBounds, false);
        // Pad the bounds by one pixel on each side.
        outBounds.set(outBounds.left - 1,
                outBounds.top - 1,
                outBounds.right + 1,
                outBounds.bottom + 1);

    }

}
