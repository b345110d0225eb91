/*
 * Carries one click's button, view and join point into ViewClickAspect's around advice.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class SubscribeClickClosure extends AroundClosure{

    public SubscribeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices follow the array built in FilmSubscribeButton.onClick; args is ignored.
        FilmSubscribeButton.dispatchClick((FilmSubscribeButton) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
