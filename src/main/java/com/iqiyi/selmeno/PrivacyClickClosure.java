/*
 * Carries a left-button click of the right-to-know dialog into ViewClickAspect's around advice
 * and, when run, executes RightToKnowDialog$2's click body.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class PrivacyClickClosure extends AroundClosure {
    public PrivacyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order (listener, view, join point) must match the array built in
        // RightToKnowDialog$2.onClick; args are ignored and null is returned because the click
        // body is void.
        RightToKnowDialog$2.onClickBody((RightToKnowDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
