package com.iqiyi.selmeno;

/**
 * No-op callbacks; subclasses override only the scroll events they need.
 */
public abstract class ScrollListener {
    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }
}
