/*
 * Adapts an AspectJ around closure so a dialog click can run later: run unpacks the dialog,
 * clicked view and join point from state slots 0 to 2 and calls AlertDialog2.performClick,
 * ignoring paramsState.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class AlertDialogClickClosure extends AroundClosure {
    public AlertDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsState) {
        Object[] state = this.state;
        PushAlert.AlertDialog2.performClick((PushAlert.AlertDialog2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
