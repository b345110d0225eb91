package com.iqiyi.selmeno;

/**
 * Told by CameraManager when the current camera can't be opened.
 */
public interface CameraErrorListener {
    void onError();
}
