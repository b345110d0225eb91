/*
 * Adapts an AspectJ around closure for banner clicks: run unpacks the listener, clicked view and
 * join point from state slots 0 to 2 and calls NotificationClickListener.performClick, ignoring
 * paramsState.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class NotificationClickClosure extends AroundClosure {
    public NotificationClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsState) {
        Object[] state = this.state;
        NotificationClickListener.performClick((NotificationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
