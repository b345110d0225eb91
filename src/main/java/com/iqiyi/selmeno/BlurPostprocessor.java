/*
 * A Fresco postprocessor that allocates a new bitmap the size of the decoded one, blurs the source
 * into it and returns it to the pipeline. The blur runs only on API 17 and above; on older devices
 * the source pixels are never written into the returned bitmap.
 */
package com.iqiyi.selmeno;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.iqiyi.App;

/**
 * 模糊效果的封装类
 */

public class BlurPostprocessor extends BasePostprocessor {

  /**
   * Blur radius handed to BlurUtils; the constructor always overwrites the 10f default.
   */
  float radius=10f;
  public BlurPostprocessor(float radius){
    this.radius=radius;
  }
  @Override
  public CloseableReference<Bitmap> process(Bitmap bitmap, PlatformBitmapFactory bitmapFactory) {
    //根据原始bitmap建立一个输出bitmap
    CloseableReference<Bitmap> bitmapRef = bitmapFactory.
        createBitmap(bitmap.getWidth() * 1,
            bitmap.getHeight() * 1);
    try {
      Bitmap destBitmap = bitmapRef.get();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        BlurUtils.blurBitmap(App.get(),destBitmap,bitmap,radius);
      }
      // cloneOrNull gives the caller its own reference and the finally block closes the local one,
      // so the bitmap stays alive only through the returned reference.
      return CloseableReference.cloneOrNull(bitmapRef);
    } finally {
      CloseableReference.closeSafely(bitmapRef);
    }
  }

  @Override
  public String getName() {
    return "BlurPostprocessor";
  }
}
