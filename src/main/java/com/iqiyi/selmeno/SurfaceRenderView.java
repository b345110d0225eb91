/*
 * Relays a SurfaceView's surface lifecycle to an optional SurfaceListener. On creation it passes
 * the Surface with the view's size, and on each change it passes the size the holder reports. The
 * view registers itself as the holder callback in the three-argument constructor, and the shorter
 * constructors chain to it, so every instance reports without extra setup.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback {
    final static String TAG = "but";
    /**
     * Can be set or replaced at any time; events from before it is set are not replayed.
     */
    SurfaceListener renderCallback;

    public SurfaceRenderView(Context context) {
        this(context, null);
    }

    public SurfaceRenderView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SurfaceRenderView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public void setRenderCallback(SurfaceListener renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated");
        if (renderCallback != null) {
            renderCallback.onSurfaceCreated(holder.getSurface(), SurfaceRenderView.super.getWidth(), SurfaceRenderView.super.getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger.d(TAG, "surfaceChangedwidth :" + w + "  height: " + h);
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(holder.getSurface(), w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(holder.getSurface());
        }
    }
}
