/*
 * Handles a click on the popup's back action by sending it through the click aspect. onClick
 * builds an AspectJ join point, packs the listener, view and join point into an
 * ActionClickClosure, and hands that to aroundOnClick, which runs actionOnClick. The body launches
 * the popup info, tells the manager's callback, dismisses the window and clears the manager's
 * state.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class ActionClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance, since each click only
     * needs a fresh join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BackPopLayerManager manager;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("BackPopLayerManager.java", ActionClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.velreren.context.back.BackPopLayerManager$7", "android.view.View", "v", "",
                "void"), 711);
    }

    ActionClickListener(BackPopLayerManager manager) {
        this.manager = manager;
    }

    // click body, run through the click aspect
    static final void actionOnClick(ActionClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.manager.popupInfo.launch(v.getContext());
            if (listener.manager.callback != null) {
                listener.manager.callback.onActionClicked(v);
            }
            // Dismiss comes before reset because dismissing fires onPopupDismissed on the
            // callback, which reset then nulls; the finally block runs afterOnClick even if launch
            // throws.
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
        aspect.aroundOnClick(new ActionClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
