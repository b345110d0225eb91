package com.iqiyi.selmeno;

import com.airbnb.lottie.LottieDrawable;

/**
 * A parsed shape item; toContent builds what draws it, or null for items that draw nothing.
 */
public interface ContentModel {
    PushTask toContent(LottieDrawable drawable, AnimationHost animationHost);
}
