/*
 * Carries the overlay, clicked view and join point handed to ViewClickAspect; run ignores its
 * arguments, forwards the stored three to handleErrorClick and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DefaultErrorOverlayClickClosure extends AroundClosure {

    public DefaultErrorOverlayClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        DefaultErrorOverlay.handleErrorClick(
                (DefaultErrorOverlay) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
