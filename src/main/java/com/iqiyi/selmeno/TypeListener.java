package com.iqiyi.selmeno;

/**
 * What CaptureLayout's confirm-state buttons and album entry ask of their owner.
 */
public interface TypeListener {
    void cancel();

    void confirm();

    void openAlbum();
}
