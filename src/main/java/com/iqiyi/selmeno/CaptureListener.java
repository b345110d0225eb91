package com.iqiyi.selmeno;

/**
 * Told when CaptureLayout's capture button is pressed; the owner takes the picture and then calls
 * showConfirmState.
 */
public interface CaptureListener {
    void takePictures();
}
