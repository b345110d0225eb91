/*
 * Wraps one plain-row click as an AroundClosure, so the click handling can be passed to
 * ViewClickAspect as an object and runs only when run is called.
 */
package com.iqiyi.news.plugin.debug.adapters;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class FlowTypeAdapter$ViewHolder$1$AjcClosure1 extends AroundClosure {
    public FlowTypeAdapter$ViewHolder$1$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // state is the constructor's array, in the order listener, view, join point; this order
        // must match the casts here, and run ignores its own objArr argument.
        FlowTypeAdapter$ViewHolder$1.handleClick((FlowTypeAdapter$ViewHolder$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
