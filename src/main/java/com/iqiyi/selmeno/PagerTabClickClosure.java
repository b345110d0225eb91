/*
 * When run, passes a tab click on to PagerSlidingTabStrip$2.handleClick and returns null. It casts
 * the stored state entries to that type, the clicked View and the JoinPoint, in that order.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

import org.teldetix.android.widgets.PagerSlidingTabStrip$2;

public class PagerTabClickClosure extends AroundClosure {

    public PagerTabClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        PagerSlidingTabStrip$2.handleClick((PagerSlidingTabStrip$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }

}
