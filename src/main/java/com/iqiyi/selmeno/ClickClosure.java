/*
 * Closure whose run method unpacks its state array in the order layout, clicked view, join point,
 * and calls CaptureLayout.handleClick. It ignores run's argument and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        CaptureLayout.handleClick((CaptureLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
