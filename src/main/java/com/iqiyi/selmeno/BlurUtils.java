/*
 * Blurs one bitmap into another with RenderScript's intrinsic blur. The input is first scaled by
 * the width ratio of output to input. Both bitmaps are then wrapped in allocations, the blur runs
 * over the input, and the result is copied back into the output bitmap.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
  @SuppressLint("NewApi")
  public static void blurBitmap(Context context, Bitmap outBitmap, Bitmap inputBitmap, float radius){
    // Adding 0.f forces float division, so 540/1080 gives 0.5 rather than 0. With equal widths, as
    // with BlurPostprocessor's same-size output, the ratio is 1 and the input is used as is.
    float scaleFactor = outBitmap.getWidth() / (inputBitmap.getWidth() + 0.f);
    Bitmap input = scaleFactor != 1 ?
        Bitmap.createScaledBitmap(inputBitmap,Math.round(inputBitmap.getWidth() * scaleFactor),Math.round(inputBitmap.getHeight() * scaleFactor),false) : inputBitmap;
    RenderScript rs = RenderScript.create(context);
    // U8_4 is the four-channel 8-bit element that the intrinsic blur runs on.
    ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

    Allocation tempIn = Allocation.createFromBitmap(rs,input);

    // setRadius accepts values above 0 and up to 25; the radius from BlurPostprocessor is passed
    // through unchanged.
    Allocation tempOut = Allocation.createFromBitmap(rs,outBitmap);
    //设置渲染的模糊程度
    intrinsicBlur.setRadius(radius);
    // 设置intrinsicBlur的源头Allocation
    intrinsicBlur.setInput(tempIn);
    //开始处理并将结果输出到"tempOut"去
    intrinsicBlur.forEach(tempOut);
    //将"tempOut"里面的内容拷贝至bitmap
    tempOut.copyTo(outBitmap);

  }
}
