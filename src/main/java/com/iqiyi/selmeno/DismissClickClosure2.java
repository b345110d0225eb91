/*
 * Carries a right-button click of the right-to-know dialog into ViewClickAspect's around advice
 * and, when run, executes RightToKnowDialog$1's click body.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DismissClickClosure2 extends AroundClosure {
    public DismissClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order (listener, view, join point) must match the array built in
        // RightToKnowDialog$1.onClick; args are ignored and null is returned because the click
        // body is void.
        RightToKnowDialog$1.onClickBody((RightToKnowDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
