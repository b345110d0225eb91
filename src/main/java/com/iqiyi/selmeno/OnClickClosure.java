/*
 * Wraps a button, its clicked view and a join point as closure state; running the closure unpacks
 * them, passes them to SubscribeButton.handleClick and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubscribeButton.handleClick((SubscribeButton) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }

}
