/*
 * Forwards the GL surface's lifecycle to an optional SurfaceListener while keeping GLSurfaceView's
 * own handling. Each override calls super first, so GLSurfaceView's rendering setup and teardown
 * run before the listener is told. The listener then gets the holder's Surface: creation reports
 * the view's current size, while changes report the size the holder gives.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GLRenderView extends GLSurfaceView {
    final static String TAG = "bus";

    /**
     * May stay null; every callback checks it.
     */
    SurfaceListener renderCallback;

    public GLRenderView(Context context) {
        this(context, null);
    }

    public GLRenderView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setRenderCallback(SurfaceListener renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        Logger.d(TAG, "surfaceCreated");
        if (renderCallback != null) {
            renderCallback.onSurfaceCreated(holder.getSurface(), super.getWidth(), super.getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        Logger.d(TAG, "surfaceChangedwidth :" + w + "  height: " + h);
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(holder.getSurface(), w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        Logger.d(TAG, "surfaceDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(holder.getSurface());
        }
    }
}
