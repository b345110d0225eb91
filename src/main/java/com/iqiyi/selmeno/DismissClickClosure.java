/*
 * Holds the close click's listener, view and join point so the click aspect's around advice can
 * run the dismissal body later by calling run.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of the state array is fixed by DismissClickListener.onClick: listener, view,
        // then join point.
        DismissClickListener.dismissOnClick((DismissClickListener)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
