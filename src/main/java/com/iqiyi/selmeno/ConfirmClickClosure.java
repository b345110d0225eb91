/*
 * When run, passes a click on to ConfirmDialog.handleClick and returns null. It reads the array it
 * was built with, not run's argument, casting the entries as dialog, clicked view and join point,
 * in that order.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ConfirmClickClosure extends AroundClosure {

    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ConfirmDialog.handleClick((ConfirmDialog) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }

}
