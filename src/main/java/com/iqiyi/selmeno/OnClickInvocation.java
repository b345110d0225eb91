/*
 * Around-closure whose run unpacks its state array in the order view, clicked view, join point and
 * passes them to BottomDeleteView.handleClick, returning null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class OnClickInvocation extends AroundClosure {
    public OnClickInvocation(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BottomDeleteView.handleClick((BottomDeleteView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
