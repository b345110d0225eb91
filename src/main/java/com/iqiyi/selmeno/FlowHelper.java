package com.iqiyi.selmeno;

import android.graphics.Bitmap;

/**
 * Helpers of the flower flow animation: scaled copies of the particle bitmap, and the report
 * that the flow shown under a key has finished.
 */
public class FlowHelper {
    static final String TAG = "FlowHelper";

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void reportFinished(String key) {
        Logger.log(TAG, "flow finished: ", key);
    }
}
