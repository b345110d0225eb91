/*
 * Handles a click on the popup's close button through the click aspect. onClick builds an AspectJ
 * join point, wraps it with the listener and view in a DismissClickClosure, and passes that to
 * aroundOnClick, which runs dismissOnClick. The body tells the callback of the close, dismisses
 * the window and resets the manager.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; each click makes its own
     * join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BackPopLayerManager manager;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("BackPopLayerManager.java", DismissClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.velreren.context.back.BackPopLayerManager$6", "android.view.View", "v", "",
                "void"), 700);
    }

    DismissClickListener(BackPopLayerManager manager) {
        this.manager = manager;
    }

    // click body, run through the click aspect
    static final void dismissOnClick(DismissClickListener listener, View v, JoinPoint joinPoint) {
        try {
            if (listener.manager.callback != null) {
                listener.manager.callback.onCloseClicked(v);
            }
            // Dismiss must come before reset, since dismissing notifies the callback that reset
            // nulls; the finally block runs afterOnClick even on failure.
            listener.manager.dismissPopupWindow();
            listener.manager.reset();
        } finally {
            ViewClickAspect.aspectOf().afterOnClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
