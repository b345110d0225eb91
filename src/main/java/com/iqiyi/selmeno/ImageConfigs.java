/*
 * Builds and caches the Fresco image pipeline configuration: memory cache limits for decoded and
 * encoded images, two disk caches in the app cache directory, a byte-array pool sized by processor
 * count, and an OkHttp-backed network fetcher. getConfig builds the config once and returns the
 * same object afterwards. trimAndGetCacheSize then works on the disk caches of the pipeline Fresco
 * built from it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.memory.DefaultFlexByteArrayPoolParams;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PoolParams;

import java.util.HashSet;

public class ImageConfigs {
    /**
     * Heap limit in bytes, read once at class load. bitmapCacheSize takes a quarter of it, so a
     * 256 MB heap gives 64 MB.
     */
    static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int bitmapCacheSize = maxMemory / 4;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    static ImagePipelineConfig config;

    /**
     * Built lazily on the first call. Later calls return the cached config and ignore their
     * context argument.
     */
    public static ImagePipelineConfig getConfig(Context context) {
        if (config == null) {
            config = buildConfig(context);
        }
        return config;
    }

    static ImagePipelineConfig buildConfig(Context context) {
        final MemoryCacheParams bmCacheParams = new MemoryCacheParams(
                bitmapCacheSize, //内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, //内存缓存中图片的最大数量。
                bitmapCacheSize, //内存缓存中准备清除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, //内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); //内存缓存中单个图片的最大大小。

        // Returns the one params object built above, so the decoded-bitmap limits never change
        // after the config is built.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bmCacheParams;
            }
        };

        // Unlike the bitmap supplier, this one computes new params on every get, from the heap
        // limit at that moment.
        Supplier<MemoryCacheParams> encodedCacheParamsSupplier = new EncodedMemoryCacheSupplier();

        // Both disk caches live under the app cache directory in separate folders, and the
        // small-image cache gets half the main cache's normal and low-space limits. The no-op trim
        // registry means neither cache is signed up for external trim notifications.
        DiskCacheConfig smallImgConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir()) //缓存图片基路径
                .setBaseDirectoryName("fresco_small_img_cache") //小图片文件夹名
                .setMaxCacheSize(64 * ByteConstants.MB) //默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(32 * ByteConstants.MB) //缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(16 * ByteConstants.MB) //缓存的最大大小,当设备极低磁盘空间
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        DiskCacheConfig mainImgConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir()) //缓存图片基路径
                .setBaseDirectoryName("fresco_img_cache") //图片文件夹名
                .setMaxCacheSize(128 * ByteConstants.MB) //默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(64 * ByteConstants.MB) //缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(16 * ByteConstants.MB) //缓存的最大大小,当设备极低磁盘空间
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // Every image request is reported to RequestLoggingListener.
        HashSet<com.facebook.imagepipeline.listener.RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());

        // 0x1800000 is 24 MB and 0x80000 is 512 KB. The flex byte-array pool soft-caps at 24 MB
        // and hard-caps at cpuCount × 24 MB (96 MB with 4 processors). Its buckets run from 512 KB
        // to 24 MB, with cpuCount passed as the thread count to both the buckets and the params.
        PoolFactory factory = new PoolFactory(PoolConfig.newBuilder()
                .setFlexByteArrayPoolParams(
                        new PoolParams(0x1800000,
                                cpuCount * 0x1800000,//池子中所有缓冲区的最大长度
                                DefaultFlexByteArrayPoolParams.generateBuckets(
                                        0x80000,
                                        0x1800000,//池子中缓冲区的最大长度。
                                        cpuCount),
                                0x80000,//池子中缓冲区的最小长度。
                                0x1800000,//池子中缓冲区的最大长度。
                                cpuCount)
                ).build());


        // Both the builder and the network fetcher take RetrofitHolder.getRetryClient(). Downsampling
        // is on while bitmaps stay ARGB_8888.
        return OkHttpImagePipelineConfigFactory.newBuilder(context, RetrofitHolder.getRetryClient())//OkHttp的Client,可以统一client
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)// 设置内存缓存大小
                .setEncodedMemoryCacheParamsSupplier(encodedCacheParamsSupplier) // 设置编码内存缓存
                .setMainDiskCacheConfig(mainImgConfig) // 设置app图片 config
                .setRequestListeners(listeners)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setNetworkFetcher(new OkHttpNetworkFetcher(RetrofitHolder.getRetryClient()))
                .setDownsampleEnabled(true)//开启向下采样
                .setResizeAndRotateEnabledForNetwork(true) // 设置网络图片调整大小及旋转
                .setPoolFactory(factory)
                .setSmallImageDiskCacheConfig(smallImgConfig)//设置磁盘小图片缓存配置。
                .build();
    }

    /**
     * @return 当前缓存大小
     */
    public static long trimAndGetCacheSize() {
        // Shrinks both disk caches as far as Fresco allows, then returns their combined size in
        // bytes. Fresco must already be initialized so that the pipeline factory exists.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        Fresco.getImagePipelineFactory().getSmallImageFileCache().trimToMinimum();
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize() + Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize();
    }

    /**
     * A raw Supplier, so get returns Object; the pipeline builder receives it as a
     * Supplier<MemoryCacheParams>.
     */
    static class EncodedMemoryCacheSupplier implements Supplier {
        @Override
        public Object get() {
            return getMemoryCacheParams();
        }

        public MemoryCacheParams getMemoryCacheParams() {
            final int memoryCacheParamsMaxCacheSize = computeCacheSize();
            // The fifth argument is one eighth of the total, so 16 MB gives 2 MB. The first and
            // third arguments both get the full amount.
            final int memoryCacheParamsMaxEvictionQueueSize = memoryCacheParamsMaxCacheSize / 8;
            return new MemoryCacheParams(
                    memoryCacheParamsMaxCacheSize,
                    Integer.MAX_VALUE, //内存缓存中图片的最大数量。
                    memoryCacheParamsMaxCacheSize,
                    Integer.MAX_VALUE,
                    memoryCacheParamsMaxEvictionQueueSize);
        }

        int computeCacheSize() {
            // Clamps to Integer.MAX_VALUE before the cast so a very large heap limit cannot wrap
            // negative. Heaps under 16 MB get 4 MB, heaps under 32 MB get 8 MB, and anything
            // larger gets 16 MB; a 24 MB heap, for example, gives 8 MB.
            int maxMem = (int) Math.min(Runtime.getRuntime().maxMemory(), (long) Integer.MAX_VALUE);
            if (maxMem < 16 * 1048576) {
                return 4 * 1048576;
            } else if (maxMem < 32 * 1048576) {
                return 8 * 1048576;
            } else {
                return 16 * 1048576;
            }
        }
    }
}
