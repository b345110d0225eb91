/*
 * Asks Fresco's image pipeline for a decoded image of the given URL and hands the result to the
 * caller's bitmap subscriber. CallerThreadExecutor makes the callbacks run on whatever thread
 * delivers the result, with no thread switch.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoBitmapLoader {
    public static void loadBitmap(Context context, String url, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        // Uri.parse does no validation, so a malformed URL is not rejected at this point.
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        try {
            dataSource.subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
        } catch (RuntimeException e) {
            // The data source is closed when subscribe throws; otherwise the subscriber closes
            // it once the result has been delivered.
            if (dataSource != null) {
                dataSource.close();
            }
            // Rethrown after closing, so the caller still sees the failure.
            throw e;
        }
    }
}
