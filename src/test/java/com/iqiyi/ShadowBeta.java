package com.iqiyi;

import com.tencent.bugly.beta.Beta;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Bugly's hot-patch hook needs the Tinker library, which no registry serves: a no-op under
 * Robolectric.
 */
@Implements(Beta.class)
public class ShadowBeta {

    @Implementation
    public static void installTinker(Object applicationLike) {
    }
}
