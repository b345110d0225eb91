/*
 * Exercises the image loading layer under Robolectric in three ways: a static bitmap loader that
 * decodes a file through Fresco and reports through callbacks, a router that picks a registered
 * loader from the request's target view and the cache setting, and a base loader's argument checks
 * that run before its own load step. Before each test, setUp initializes Fresco with Java heap
 * buffers. The two asynchronous tests sleep 10 ms and idle the main looper, up to 200 rounds
 * (about 2 s), until their callback has fired.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ImageLoaderTest {
    /**
     * Set in setUp before every test and used as the context for Fresco, files and views.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fresco's default native memory chunks need its .so files; Java heap buffers do the same job here.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    @Test
    public void loadBitmapDecodesAFileThroughFresco() throws Exception {
        // Writes a 6x4 red PNG into the cache directory, so the decoded bitmap's size can be
        // checked against known numbers.
        File png = new File(app.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // An AtomicReference carries the result out of the anonymous callback, which may be called
        // from a pipeline thread.
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        ImageLoader2.loadBitmap(Uri.fromFile(png), new ImageLoader2.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                loaded.set(bitmap);
            }
        });
        // Stops as soon as a bitmap arrives; idling the main looper runs any callback posted to
        // the main thread.
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(loaded.get());
        assertEquals(6, loaded.get().getWidth());
        assertEquals(4, loaded.get().getHeight());
    }

    @Test
    public void loadBitmapReportsAMissingFile() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the test method then
        // reads.
        final boolean[] failed = {false};
        // This file is never written, so the load can only end in onFailure.
        ImageLoader2.loadBitmap(Uri.fromFile(new File(app.getCacheDir(), "none.png")),
                new ImageLoader2.ImageCallback() {
                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }
                });
        for (int i = 0; i < 200 && !failed[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails if about 2 s of polling pass without onFailure being called.
        assertEquals(true, failed[0]);
    }

    @Test
    public void routerPicksTheLoaderByTargetView() {
        // Two separate instances, so assertSame shows which registration the router returned.
        ImageLoaderBase legacy = new NoOpLoader();
        ImageLoaderBase fresco = new NoOpLoader();
        LoaderRouter router = new LoaderRouter(new ImageLoaderConfig.Builder(app).build());
        router.registerLoader(ImageLoaderBase.LoaderType.LEGACY_LOADER, legacy);
        // With only the legacy loader registered, even a drawee view is routed to it.
        assertSame(legacy, router.selectLoader(new ImageRequest2(new SimpleDraweeView(app))));

        router.registerLoader(ImageLoaderBase.LoaderType.FRESCO_LOADER, fresco);
        // Once a Fresco loader is registered it wins for a drawee view, for a plain ImageView and
        // for a request with a null view.
        assertSame(fresco, router.selectLoader(new ImageRequest2(new SimpleDraweeView(app))));
        assertSame(fresco, router.selectLoader(new ImageRequest2(new ImageView(app))));
        assertSame(fresco, router.selectLoader(new ImageRequest2(null)));

        // With caching disabled, an ImageView request goes to the legacy loader even though the
        // Fresco loader is registered.
        LoaderRouter noCache = new LoaderRouter(new ImageLoaderConfig.Builder(app).setCacheEnabled(false).build());
        noCache.registerLoader(ImageLoaderBase.LoaderType.LEGACY_LOADER, legacy);
        noCache.registerLoader(ImageLoaderBase.LoaderType.FRESCO_LOADER, fresco);
        assertSame(legacy, noCache.selectLoader(new ImageRequest2(new ImageView(app))));
        try {
            // A View that is not an ImageView makes the cache-enabled router throw
            // IllegalStateException.
            router.selectLoader(new ImageRequest2(new View(app)));
            fail("a plain view has no loader");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void loadIntoViewChecksItsArguments() {
        final int[] errors = {0};
        NoOpLoader loader = new NoOpLoader();
        ImageLoaderBase.ImageLoadListener listener = new ImageLoaderBase.ImageLoadListener() {
            @Override
            public void onError(int errorCode) {
                errors[0] = errorCode;
            }

            @Override
            public void onSuccess(Bitmap bitmap, String title) {
            }
        };
        // A null view with an empty url reports error code -1 and never reaches doLoadIntoView, so
        // url stays null.
        loader.loadIntoView(app, null, "", listener, false);
        assertEquals(-1, errors[0]);
        assertNull(loader.url);

        ImageView view = new ImageView(app);
        view.setTag("http://127.0.0.1/a.png");
        // A null url falls back to the view's tag, and a null context and listener do not stop the
        // load from reaching doLoadIntoView.
        loader.loadIntoView(null, view, null, null, false);
        assertEquals("http://127.0.0.1/a.png", loader.url);
    }

    /** Records what reaches the loader's own step. */
    static class NoOpLoader extends ImageLoaderBase {
        /**
         * The last url passed to doLoadIntoView; null until that step runs.
         */
        String url;

        NoOpLoader() {
            // Default options are enough, since no test here performs a real load.
            super(new LoadOptions());
        }

        /**
         * Left empty because the router test only checks which loader is selected.
         */
        @Override
        public void handleRequest(ImageRequest2 request) {
        }

        @Override
        protected void doLoadIntoView(Context appContext, ImageView imageView, String url,
                                      ImageLoadListener listener, boolean sameHostStrengthen) {
            this.url = url;
        }

        @Override
        protected void doLoad(Context appContext, String url, ImageLoadListener listener,
                              boolean sameHostStrengthen, CacheStrategy cacheStrategy) {
        }
    }
}
