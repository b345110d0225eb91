/*
 * Loads an image through the Fresco pipeline and hands it to a callback as a decoded Bitmap.
 * loadBitmap fetches the encoded bytes rather than a decoded image and decodes them itself with
 * BitmapFactory. It delivers onSuccess or onFailure on the UI thread through
 * UiThreadImmediateExecutorService. ImageCallback is a base class with empty methods that callers
 * override as needed.
 */
package com.iqiyi.selmeno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader2 {
    public static class ImageCallback {
        public void onSuccess(Bitmap bitmap) {

        }

        public void onFailure() {

        }
    }

    /**
     * callback may be null; every call site below checks it before use.
     */
    public static void loadBitmap(Uri uri, final ImageCallback callback) {
        // get data source
        ImagePipeline pipeline = Fresco.getImagePipeline();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // The encoded form gives the raw file bytes in a pooled buffer, which the subscriber must
        // release once it is done with them.
        DataSource<CloseableReference<PooledByteBuffer>> ds = pipeline.fetchEncodedImage(request, null);

        // subscribe callback
        ds.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(final DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A null result ends quietly, and neither callback is called.
                CloseableReference<PooledByteBuffer> imageRef = dataSource.getResult();
                if (imageRef != null) {
                    try {
                        PooledByteBuffer result = imageRef.get();
                        PooledByteBufferInputStream is = new PooledByteBufferInputStream(result);
                        try {
                            // A null bitmap means the bytes could not be decoded and is reported
                            // as onFailure; an exception thrown here is only printed, so neither
                            // callback runs.
                            final Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap != null) {
                                if(callback != null)
                                    callback.onSuccess(bitmap);
                            } else {
                                if (callback != null)
                                    callback.onFailure();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed first, then the outer finally releases the
                            // pooled reference; both run even when decoding throws.
                            Closeables.closeQuietly(is);
                        }
                    } finally {
                        CloseableReference.closeSafely(imageRef);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A failed fetch maps straight to onFailure.
                if(callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

}
