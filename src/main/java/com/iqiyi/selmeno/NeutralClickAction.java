/*
 * Closure that keeps a neutral-button click's listener, view and join point in its state array
 * and, when run, passes them to NeutralClickListener.performClick; run's own argument is ignored.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class NeutralClickAction extends AroundClosure {

    public NeutralClickAction(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] ps = this.state;
        NeutralClickListener.performClick((NeutralClickListener) ps[0], (View) ps[1], (JoinPoint) ps[2]);
        return null;
    }
}
