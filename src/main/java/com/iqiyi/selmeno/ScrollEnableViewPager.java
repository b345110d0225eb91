/*
 * A ViewPager whose paging by touch can be switched off at runtime through setScrollEnable.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollEnableViewPager extends ViewPager {

    protected boolean scrollEnabled = true;

    public ScrollEnableViewPager(Context context){
        super(context);
    }

    public ScrollEnableViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public void setScrollEnable(boolean scrollEnabled){
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When disabled, the short-circuit skips ViewPager entirely and reports the event as
            // unhandled; any exception from ViewPager is logged and also yields false.
            return this.scrollEnabled && super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.e("QiyiViewPager","onTouchEvent error ",e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false while disabled means the pager never takes over the gesture, so
            // children still receive the touches.
            return this.scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Logger.e("QiyiViewPager","onInterceptTouchEvent error ",e);
        }
        return false;
    }
}
