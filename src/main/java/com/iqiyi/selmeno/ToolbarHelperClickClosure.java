/*
 * Carries the helper, clicked view and join point handed to ViewClickAspect; run ignores its
 * arguments, calls handleBackClick with the stored values and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ToolbarHelperClickClosure extends AroundClosure {

    public ToolbarHelperClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ToolbarHelper.handleBackClick(
                (ToolbarHelper) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
