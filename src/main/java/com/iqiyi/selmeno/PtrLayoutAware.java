package com.iqiyi.selmeno;

/**
 * A UI handler that wants to know the container it was added to or removed from.
 */
public interface PtrLayoutAware {

    void onAttachedToLayout(PtrHost layout);

    void onDetachedFromLayout(PtrHost layout);
}
