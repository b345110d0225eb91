package com.iqiyi.selmeno;

import android.view.Surface;

/**
 * Receives the life of a render surface from a render view or a surface controller.
 */
public interface SurfaceListener {

    void onSurfaceSet(Surface surface);

    void onSurfaceAvailable(Surface surface, int width, int height);

    void onSurfaceCreated(Surface surface, int width, int height);

    void onSurfaceChanged(Surface surface, int width, int height);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    void onSurfaceUpdated(Surface surface);

    void onSurfaceDestroyed(Surface surface);
}
