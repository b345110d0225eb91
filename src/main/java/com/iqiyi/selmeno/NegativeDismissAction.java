/*
 * Closure that keeps a dismiss-only negative click's listener, view and join point in its state
 * array and, when run, hands them to NegativeDismissListener.performClick; run's own argument is
 * ignored.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class NegativeDismissAction extends AroundClosure {

    public NegativeDismissAction(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] ps = this.state;
        NegativeDismissListener.performClick((NegativeDismissListener) ps[0], (View) ps[1], (JoinPoint) ps[2]);
        return null;
    }
}
