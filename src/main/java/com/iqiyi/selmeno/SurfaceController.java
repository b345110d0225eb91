package com.iqiyi.selmeno;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Owns the surface of a TextureView and hands it to a SurfaceListener (the player).
 */
public interface SurfaceController extends TextureView.SurfaceTextureListener {

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    void setSurfaceListener(SurfaceListener listener);

    boolean isKeepSurface();
}
