/*
 * Closure passed to the click aspect's around advice; run unpacks the aspect, view and join point
 * stored in state and forwards them to TrackingAspects.ClickAspect.handleClick, returning null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ClickAspectInvoker extends AroundClosure {
    public ClickAspectInvoker(Object[] data) {
        super(data);
    }

    public Object run(Object[] data) {
        Object[] objArray = this.state;
        TrackingAspects.ClickAspect.handleClick((TrackingAspects.ClickAspect) objArray[0], (View) objArray[1], (JoinPoint) objArray[2]);
        return null;
    }
}
