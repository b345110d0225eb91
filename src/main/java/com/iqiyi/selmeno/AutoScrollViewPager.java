/*
 * Advances the pager by one page, with smooth scrolling, each time an internal TickHandler fires,
 * as long as auto change is on. The timer starts with a 2500 ms period. Attaching the view
 * restarts it when autoChange is set, and detaching always stops it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 2500;
    TickHandler timer = new TickHandler(DEFAULT_INTERVAL) {
        @Override
        public void onTick() {
            try {
                nextPage();
            } catch (Exception e) {
                //just prevent crash
            }
        }
    };
    boolean autoChange;
    long interval;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoChange) {
            timer.setActive(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer before super keeps ticks from paging a view that is no longer
        // attached.
        timer.setActive(false);
        super.onDetachedFromWindow();
    }

    public void setAutoChange(boolean autoChange) {
        this.autoChange = autoChange;
        timer.setActive(autoChange);
    }

    public void setAutoChangeTime(long time) {
        this.interval = time;
        // The new period applies from the next scheduled tick onward.
        timer.setInterval(time);
    }

    void nextPage() {
        setCurrentItem(getCurrentItem() + 1, true);
    }
}
