/*
 * Decodes images scaled down to fit the device screen, crops bitmaps to circles and writes them as
 * JPEG files. decodeStream buffers the whole stream and passes the bytes to decodeBytes.
 * decodeBytes first reads only the image bounds, then gets a sample size from
 * calculateInSampleSize (built on computeSampleRatio), then decodes the pixels at that size.
 * toCircle, prepareBitmap and saveBitmap work on finished bitmaps and share no state with the
 * decoding path.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Buffers the whole stream because decodeBytes reads the data twice, once for bounds and once
     * for pixels, and a stream can't be rewound. The stream is left open for the caller to close.
     */
    public static Bitmap decodeStream(Context context, InputStream is) {
        byte[] bytes = readAllBytes(is);
        return decodeBytes(context, bytes);
    }

    /**
     * Returns null when memory runs out during decoding or when BitmapFactory can't decode the
     * bytes; bytes must not be null.
     */
    public static Bitmap decodeBytes(Context context, byte[] bytes) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only pass: fills opt.outWidth and opt.outHeight without allocating pixels, and
        // computeSampleRatio reads those values next.
        opt.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            int density = dm.densityDpi;
            int longest = width > height ? width : height;
            // The screen pixel count, passed as the pixel limit. Example:
            // a 1080x1920 screen and a 4000x3000 image give longest 1920, a limit of 2073600,
            // ratio 3 and sample size 4.
            int screenPixels = width * height;
            int rate = calculateInSampleSize(opt, longest, screenPixels);
            opt.inTargetDensity = density;
            opt.inSampleSize = rate;
            // The same options object is reused, so this flag must be cleared or the second call
            // would again return no bitmap.
            opt.inJustDecodeBounds = false;
            opt.inDither = true;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        } catch (OutOfMemoryError error) {
            System.gc();
            return null;
        }
    }

    /**
     * Cuts the centered square of side min(width, height) out of source and paints it as a circle
     * on a new ARGB_8888 bitmap; source itself is only read.
     */
    public static Bitmap toCircle(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int rawSize = Math.min(width, height);
        int radius = rawSize / 2;
        Bitmap bitmap = Bitmap.createBitmap(rawSize, rawSize, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float dx = 0;
        float dy = 0;
        Matrix matrix = new Matrix();
        if (width > height) {
            // Shifts the shader left by half the extra width so the middle of a wide image lands
            // in the square; for 400x300, rawSize is 300 and dx is 50. The division is on ints, so
            // an odd difference rounds down.
            dx = (float) ((width - rawSize) / 2);
            matrix.setTranslate(-dx, dy);
        } else {
            dy = (float) ((height - rawSize) / 2);
            matrix.setTranslate(dx, -dy);
        }
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas canvas = new Canvas(bitmap);
        // Clears the new bitmap to fully transparent so the corners outside the circle stay empty.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * The avatar is saved as JPEG, which keeps no alpha: marks the bitmap opaque before it is saved.
     */
    public static void prepareBitmap(Bitmap bitmap) {
        bitmap.setHasAlpha(false);
    }

    /**
     * Writes the bitmap to path as JPEG, creating the folder if needed and replacing any file
     * there. Returns false when the file can't be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // If the folders can't be made, opening the stream throws FileNotFoundException, which is
        // an IOException, and the method returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ImageLog.logError("BitmapUtil", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing
                }
            }
        }
    }

    /**
     * Copies the stream into memory in 4 KB chunks. On an IOException the partial data is dropped
     * and an empty array is returned, never null.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        byte[] result = new byte[0];
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count = -1;
            while ((count = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, count);
            }
            arrayOutputStream.flush();
            result = arrayOutputStream.toByteArray();
        } catch (IOException e) {
            ImageLog.logError("BitmapUtil", e);
        } finally {
            try {
                arrayOutputStream.close();
            } catch (IOException ignored) {
                // nothing
            }
        }
        return result;
    }

    /**
     * Calculate the scale which can be used in
     * {@link BitmapFactory.Options#inSampleSize} while
     * decoding the bounded image
     *
     * @param options      the options describe the information about the image with max
     *                     width or height
     * @param maxImageSize the maximum size expected
     * @param maxNumOfPixel the max num of pixel use
     * @return the scale used for scaling down the image
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxImageSize,
                                            int maxNumOfPixel) {
        int computedSampleSize = computeSampleRatio(options, maxImageSize, maxNumOfPixel);

        // Small ratios round up to the next power of two: 3 becomes 4, 5 becomes 8, and 1 or less
        // stays 1.
        if (computedSampleSize <= 8) {
            int roundedSampleSize = 1;
            while (roundedSampleSize < computedSampleSize) {
                roundedSampleSize <<= 1;
            }
            return roundedSampleSize;
        } else {
            // Larger ratios round up to a multiple of eight: 9 becomes 16 and 17 becomes 24.
            return (computedSampleSize + 7) / 8 * 8;
        }
    }

    /**
     * candidateW is the square root of image pixels over maxNumOfPixel, rounded up; candidateH is
     * the smaller of width and height each divided by maxImageSize, rounded down. With both limits
     * set it returns the larger of the two. With maxImageSize -1 it returns candidateW, with
     * maxNumOfPixel -1 it returns candidateH but at least 1, and with both -1 it returns 1.
     */
    private static int computeSampleRatio(BitmapFactory.Options options, int maxImageSize, int maxNumOfPixel) {
        int candidateW;
        int candidateH;

        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixel == -1) {
            candidateW = 1;
        } else {
            candidateW = (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixel));
        }

        if (maxImageSize == -1) {
            candidateH = 128;
        } else {
            candidateH = (int) Math.min(Math.floor(w / (double) maxImageSize),
                    Math.floor(h / (double) maxImageSize));
        }

        if (candidateH < candidateW) {
            return candidateW;
        }

        if (maxNumOfPixel == -1 && maxImageSize == -1) {
            return 1;
        } else if (maxImageSize == -1) {
            return candidateW;
        } else {
            return candidateH;
        }
    }

}
