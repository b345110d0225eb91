/*
 * Loads a bitmap from an http(s) URL or a local path, and redraws a bitmap into a new RGB_565
 * bitmap of a set size that it fully covers. decodeBitmap returns null instead of throwing.
 * Callers must check for null before passing its result to scaleToCover, which reads the bitmap's
 * size at once.
 */
package com.iqiyi.selmeno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
    static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            // A path starting with "http" (so "https" too) is fetched on the calling thread. Null,
            // empty and every other path go to decodeFile.
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                URL url = new URL(path);
                InputStream in = url.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Scales the bitmap to fill the target size, centred and cropped
    public static Bitmap scaleToCover(Bitmap bitmap, int height, int width) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The larger ratio makes both sides cover the target. A 200x100 bitmap with width 100 and
        // height 100 gives max(0.5, 1.0) = 1.0, so it is drawn 200x100 at marginLeft -50, cropping
        // 50 px per side.
        float scale = Math.max(width / (float) bw, height / (float) bh);
        float targetW = bw * scale;
        float targetH = bh * scale;
        float marginLeft = (width - targetW) / 2;
        float marginTop = (height - targetH) / 2;
        RectF target = new RectF(marginLeft, marginTop, marginLeft + targetW, marginTop + targetH);

        Bitmap output = Bitmap.createBitmap(width, height, DEFAULT_CONFIG);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, null, target, paint);
        return output;
    }
}
