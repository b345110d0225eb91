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
    /**
     * CallerThreadExecutor delivers callbacks on whichever thread produces the result.
     */
    public static void loadBitmap(Context context, String url, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        try {
            dataSource.subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
        } finally {
            // The data source is closed as soon as subscribe returns, and also when subscribe
            // throws.
            if (dataSource != null) {
                dataSource.close();
            }
        }
    }
}
