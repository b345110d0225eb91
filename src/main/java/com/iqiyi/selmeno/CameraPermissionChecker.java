package com.iqiyi.selmeno;

import android.hardware.Camera;

/**
 * Whether a camera can be used: some systems report the permission as granted but refuse the
 * camera, so the camera is opened once and released again.
 */
class CameraPermissionChecker {

    static boolean isCameraAvailable(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            // Some devices hand out a camera whose parameters can't be read when access is denied.
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
