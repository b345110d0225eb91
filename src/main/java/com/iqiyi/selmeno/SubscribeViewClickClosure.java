/*
 * Around-advice closure that unpacks the stored view, clicked View and join point, in the order
 * SubscribeView built them, and runs SubscribeView.onClickBody; it returns null because onClick is
 * void.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class SubscribeViewClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] paramsArray) {
        Object[] state = this.state;
        SubscribeView.onClickBody((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public SubscribeViewClickClosure(Object[] objs) {
        super(objs);
    }
}
