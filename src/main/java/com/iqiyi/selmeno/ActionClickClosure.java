/*
 * Holds the action click's listener, view and join point so the click aspect's around advice can
 * run the click body later by calling run.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of the state array is fixed by ActionClickListener.onClick: listener, view,
        // then join point.
        ActionClickListener.actionOnClick((ActionClickListener)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
