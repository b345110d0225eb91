/*
 * An AroundClosure that carries the dialog, its boxed layout id and the join point from
 * BaseDialog.setContentView. When run, it unboxes them and calls setContentViewAndBind, so the
 * layout is set and the views are bound only when the aspect runs the closure. The state array
 * must keep the order that BaseDialog builds it in.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetContentViewClosure extends AroundClosure {


    public SetContentViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseDialog.setContentViewAndBind((BaseDialog) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
