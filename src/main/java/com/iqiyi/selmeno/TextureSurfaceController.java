/*
 * Tracks the Surface behind a TextureView and reports its lifecycle to a SurfaceListener. The
 * controller registers itself as the view's texture listener, wraps each new SurfaceTexture in a
 * Surface, and tells the listener about availability, resize, update and destruction. With
 * keepSurface set, the texture and surface are kept across destruction and reattached to the view
 * when it becomes available again.
 */
package com.iqiyi.selmeno;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;

public class TextureSurfaceController implements SurfaceController {

    /**
     * Weak so the controller does not keep the view alive.
     */
    WeakReference<TextureView> textureViewRef;
    SurfaceTexture surfaceTexture;
    Surface surface;
    SurfaceListener listener;
    /**
     * When true, destruction leaves the texture and surface unreleased so they can be reused.
     */
    boolean keepSurface = false;

    public TextureSurfaceController(TextureView textureView) {
        // 这里需要主动设置监听器
        textureView.setSurfaceTextureListener(this);
        this.textureViewRef = new WeakReference<>(textureView);
    }

    public TextureSurfaceController(final TextureView textureView, SurfaceTexture surfaceTexture, Surface surface, SurfaceListener listener, boolean keepSurface) {
        // 沿用传入的surfaceTexture和surface
        textureView.setSurfaceTextureListener(this);
        this.textureViewRef = new WeakReference<>(textureView);

        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
        this.listener = listener;
        this.keepSurface = keepSurface;
        // A view that is already available will not call onSurfaceTextureAvailable for this
        // listener, so the existing texture is adopted in a posted task, which checks availability
        // again when it runs.
        if (textureView.isAvailable() && this.surfaceTexture == null && this.surface == null) {
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    if (textureView.isAvailable()) {
                        TextureSurfaceController.this.surfaceTexture = textureView.getSurfaceTexture();
                        if (TextureSurfaceController.this.surfaceTexture != null) {
                            TextureSurfaceController.this.surface = new Surface(TextureSurfaceController.this.surfaceTexture);
                            if (TextureSurfaceController.this.listener != null) {
                                TextureSurfaceController.this.listener.onSurfaceAvailable(TextureSurfaceController.this.surface, textureView.getWidth(), textureView.getHeight());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture t, int width, int height) {
        Logger.debug("TextureViewController", "onSurfaceTextureAvailable:" + t);
        // The held texture is reattached, so the listener gets the same Surface as before and t is
        // not adopted.
        if (keepSurface && surfaceTexture != null && surface != null) {
            // 如果不为null，说明持有了旧的surfaceTexture和surface
            if (surfaceTexture != null) {
                // 此时，需要把持有的texture设置到视图中
                textureViewRef.get().setSurfaceTexture(surfaceTexture);
            }
        } else {
            // 永远用新的
            surfaceTexture = t;
            surface = new Surface(surfaceTexture);
        }
        if (listener != null) {
            listener.onSurfaceAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture t, int width, int height) {
        Logger.verbose("TextureViewController", "onSurfaceTextureSizeChanged");
        if (listener != null && surface != null) {
            listener.onSurfaceSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture t) {
        Logger.debug("TextureViewController", "onSurfaceTextureDestroyed:" + t);

        if (listener != null) {
            listener.onSurfaceDestroyed(surface);
        }
        // Returning false tells TextureView not to release the SurfaceTexture, so the kept pair
        // stays usable.
        if (keepSurface) {
            return false;
        }

        // Returning true lets the view release the SurfaceTexture; the Surface wrapping it is
        // released here and both fields are cleared.
        if (surface != null) {
            surface.release();
        }
        surface = null;
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger.verbose("TextureViewController", "onSurfaceTextureUpdated");

        if (listener != null && this.surface != null) {
            listener.onSurfaceUpdated(this.surface);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    @Override
    public Surface getSurface() {
        return this.surface;
    }

    /**
     * The new listener is told about the current surface at once, and that surface may be null if
     * none has been made yet.
     */
    @Override
    public void setSurfaceListener(SurfaceListener listener) {
        this.listener = listener;

        if (this.listener != null) {
            this.listener.onSurfaceSet(surface);
        }
    }

    @Override
    public boolean isKeepSurface() {
        return keepSurface;
    }
}
