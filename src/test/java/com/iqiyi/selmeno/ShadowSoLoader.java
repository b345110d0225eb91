package com.iqiyi.selmeno;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco loads its native libraries through SoLoader, which the JVM can't: a no-op in tests.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static boolean loadLibrary(String name) {
        return true;
    }

    /**
     * None of those libraries is there, so Fresco runs with its native code off, as it does where
     * a device has none: Java heap memory chunks, the platform decoder and transcoder.
     */
    @Implements(ImagePipelineExperiments.class)
    public static class NativeCodeOff {
        @Implementation
        protected boolean isNativeCodeDisabled() {
            return true;
        }
    }
}
