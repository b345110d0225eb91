/*
 * Groups a list of drawable and path children built from a PathShape's items, with an optional
 * animated transform taken from those items. The public constructor turns each model into a
 * PushTask, drops the ones that yield none, and takes the first TransformModel as the group
 * transform. That transform's animations are registered on the host, and its changes invalidate
 * the drawable. draw, transformBounds and getPath walk the children from last to first and apply
 * the group transform; they share the matrix, path and rect fields as scratch state, so each call
 * overwrites what the previous one returned.
 */
package com.iqiyi.selmeno;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements PathContent, Animatable2.AnimationListener, CanvasDrawable {
    /**
     * Scratch matrix reused by getMatrix, getPath, draw and transformBounds; a matrix returned by
     * getMatrix when there is no transform changes on the next such call.
     */
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final String name;
    private final LottieDrawable drawable;
    /**
     * Children in model order; rendering, bounds, paths and dependency resolution iterate them
     * from the end toward index 0.
     */
    private final List<PushTask> contents;
    @Nullable
    private final AnimatedTransform transform;
    @Nullable
    private List<PathContent> cachedChildren;

    /**
     * Models whose toContent returns null are skipped, so the result can be shorter than the
     * input; an empty input gives an empty list.
     */
    private static List<PushTask> createContents(LottieDrawable drawable, AnimationHost animationHost, List<ContentModel> fvContents) {
        List<PushTask> contents = new ArrayList(fvContents.size());

        for (int i = 0; i < fvContents.size(); ++i) {
            PushTask task = fvContents.get(i).toContent(drawable, animationHost);
            if (task != null) {
                contents.add(task);
            }
        }

        return contents;
    }

    @Nullable
    static TransformModel findTransformContent(List<ContentModel> fvContents) {
        for (int i = 0; i < fvContents.size(); ++i) {
            ContentModel content = fvContents.get(i);
            if (content instanceof TransformModel) {
                return (TransformModel) content;
            }
        }


        return null;
    }

    /**
     * Registering the animations on the host and adding this group as listener means every
     * transform value change reaches onValueChanged.
     */
    ContentGroup(LottieDrawable drawable, AnimationHost animationHost, String name, List<PushTask> contents, @Nullable TransformModel transform) {
        this.name = name;
        this.drawable = drawable;
        this.contents = contents;
        if (transform != null) {
            this.transform = transform.getTransform();
            this.transform.addAnimationsTo(animationHost);
            this.transform.addUpdateListener(this);
        } else {
            this.transform = null;
        }

        List<MergePathsContent> mergePathsContents = new ArrayList();

        // Merge paths are collected from last to first, and the next loop walks that list
        // backwards, so setContents runs in forward order: children [A, M1, B, M2] give collected
        // [M2, M1], then calls on M1 and then M2.
        for (int i = contents.size() - 1; i >= 0; --i) {
            PushTask content = contents.get(i);
            if (content instanceof MergePathsContent) {
                mergePathsContents.add((MergePathsContent) content);
            }
        }

        for (int i = mergePathsContents.size() - 1; i >= 0; --i) {
            // Each merge path gets an iterator placed after the last child, so it can step
            // backwards with previous() over the whole child list.
            mergePathsContents.get(i).setContents(contents.listIterator(contents.size()));
        }

    }

    public ContentGroup(LottieDrawable drawable, AnimationHost animationHost, PathShape pathShape) {
        this(drawable, animationHost, pathShape.getName(), createContents(drawable, animationHost, pathShape.getItems()), findTransformContent(pathShape.getItems()));
    }

    @Override
    public void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void applyColorFilter(@Nullable String keyPath, @Nullable String contentName, @Nullable ColorFilter value) {

        for (int i = 0; i < this.contents.size(); ++i) {
            PushTask obj = this.contents.get(i);
            if (obj instanceof CanvasDrawable) {
                CanvasDrawable content = (CanvasDrawable) obj;
                if (contentName == null || contentName.equals(obj.getName())) {
                    content.applyColorFilter(keyPath, null, value);
                } else {
                    content.applyColorFilter(keyPath, contentName, value);
                }
            }
        }

    }

    @Override
    public void resolveDependencies(List<PushTask> parentDependencies, List<PushTask> depDrawerGroup) {
        List<PushTask> myDepDrawerGroup = new ArrayList(parentDependencies.size() + this.contents.size());
        myDepDrawerGroup.addAll(parentDependencies);

        for (int i = this.contents.size() - 1; i >= 0; --i) {
            PushTask obj = this.contents.get(i);
            obj.resolveDependencies(myDepDrawerGroup, this.contents.subList(0, i));
            myDepDrawerGroup.add(obj);
        }

    }

    List<PathContent> getPathContents() {
        if (this.cachedChildren == null) {
            this.cachedChildren = new ArrayList();

            for (int i = 0; i < this.contents.size(); ++i) {
                PushTask content = this.contents.get(i);
                if (content instanceof PathContent) {
                    this.cachedChildren.add((PathContent) content);
                }
            }
        }

        return this.cachedChildren;
    }

    /**
     * Without a transform this returns the scratch matrix reset to identity.
     */
    Matrix getMatrix() {
        if (this.transform != null) {
            return this.transform.getMatrix();
        } else {
            this.matrix.reset();
            return this.matrix;
        }
    }

    @Override
    public Path getPath() {
        // The path is built in the group's own space: only the group transform is applied, not any
        // parent matrix.
        this.matrix.reset();
        if (this.transform != null) {
            this.matrix.set(this.transform.getMatrix());
        }

        this.path.reset();

        for (int i = this.contents.size() - 1; i >= 0; --i) {
            PushTask content = this.contents.get(i);
            if (content instanceof PathContent) {
                this.path.addPath(((PathContent) content).getPath(), this.matrix);
            }
        }

        return this.path;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Setting the parent first and then pre-concatenating means a point is mapped by the group
        // transform before the parent matrix.
        this.matrix.set(parentMatrix);
        if (this.transform != null) {
            this.matrix.preConcat(this.transform.getMatrix());
            // Opacity is a percent. Opacity 50 with parent
            // alpha 200 gives 50/100 × 200/255 × 255 = 100.
            parentAlpha = (int) (((float) this.transform.getOpacity().getValue() / 100.0F * (float) parentAlpha / 255.0F * 255.0F));
        }

        // Children are drawn from last to first, so the first child in the list is painted last
        // and ends up on top.
        for (int i = this.contents.size() - 1; i >= 0; --i) {
            Object content = this.contents.get(i);
            if (content instanceof CanvasDrawable) {
                ((CanvasDrawable) content).draw(canvas, matrix, parentAlpha);
            }
        }


    }

    @Override
    public void transformBounds(RectF outBounds, Matrix parentMatrix) {
        this.matrix.set(parentMatrix);
        if (this.transform != null) {
            this.matrix.preConcat(this.transform.getMatrix());
        }

        // Cleared once before the loop; each child then writes its own bounds into it.
        this.rect.set(0.0F, 0.0F, 0.0F, 0.0F);

        for (int i = this.contents.size() - 1; i >= 0; --i) {
            PushTask content = this.contents.get(i);
            if (content instanceof CanvasDrawable) {
                ((CanvasDrawable) content).transformBounds(rect, matrix);
                // The first non-empty result replaces outBounds, and later ones grow it to the
                // union: outBounds (0,0,10,10) with child rect (5,5,20,8) becomes (0,0,20,10). A
                // non-empty outBounds passed in by the caller is kept in the union.
                if (outBounds.isEmpty()) {
                    outBounds.set(rect);
                } else {
                    outBounds.set(Math.min(outBounds.left, rect.left),
                            Math.min(outBounds.top, rect.top),
                            Math.max(outBounds.right, rect.right),
                            Math.max(outBounds.bottom, rect.bottom));
                }
            }
        }

    }
}
