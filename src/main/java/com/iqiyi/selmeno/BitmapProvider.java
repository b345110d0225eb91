/*
 * Declares a single conversion from an ImageItem to an Android Bitmap.
 */
package com.iqiyi.selmeno;

import android.graphics.Bitmap;

public interface BitmapProvider {

    Bitmap toBitmap(ImageItem thumb);
}
