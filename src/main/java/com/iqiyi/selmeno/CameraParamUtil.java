package com.iqiyi.selmeno;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera's preview and picture sizes and checks what the camera supports.
 */
class CameraParamUtil {

    private static CameraParamUtil instance;

    static synchronized CameraParamUtil getInstance() {
        if (instance == null) {
            instance = new CameraParamUtil();
        }
        return instance;
    }

    Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth, float rate) {
        return closestSize(sizes, minWidth, rate);
    }

    Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth, float rate) {
        return closestSize(sizes, minWidth, rate);
    }

    /**
     * Of the sizes at least minWidth wide, the one whose width / height is closest to rate; when
     * none is that wide, the closest of all. On a tie, the width nearest minWidth.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes, int minWidth, float rate) {
        Camera.Size best = null;
        boolean bestWide = false;
        for (Camera.Size size : sizes) {
            boolean wide = size.width >= minWidth;
            if (best == null || (wide && !bestWide)) {
                best = size;
                bestWide = wide;
                continue;
            }
            if (wide != bestWide) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - rate);
            float bestDiff = Math.abs((float) best.width / best.height - rate);
            if (diff < bestDiff || (diff == bestDiff && Math.abs(size.width - minWidth) < Math.abs(best.width - minWidth))) {
                best = size;
            }
        }
        return best;
    }

    boolean isSupportedFocusMode(List<String> focusModes, String focusMode) {
        return focusModes != null && focusModes.contains(focusMode);
    }

    boolean isSupportedPictureFormat(List<Integer> formats, int format) {
        return formats != null && formats.contains(format);
    }
}
