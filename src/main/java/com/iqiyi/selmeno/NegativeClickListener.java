/*
 * Handles a negative-button press when the caller gave a callback. onClick packs the listener,
 * view and a new JoinPoint into a NegativeClickAction and passes it to ViewClickAspect's
 * guardDebounceClick, so the callback runs only if that closure is run.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;
    final CustomDialog dialog;
    NegativeClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        ViewClickAspect.getInstance().guardDebounceClick(
                new NegativeClickAction(
                        new Object[]{this, v, point}
                ).linkClosureAndJoinPoint(69648)
        );
    }

    /**
     * Calls the Builder's negativeListener with BUTTON_NEGATIVE, then dismisses if autoDismiss is
     * set; the finally block reports the click to onViewClick even when the callback throws.
     */
    static final void performClick(NegativeClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.builder.negativeListener.onClick(listener.dialog, DialogInterface.BUTTON_NEGATIVE);
            if (listener.builder.autoDismiss) {
                listener.dialog.dismiss();
            }
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    /**
     * Set once by the static initializer and shared by all instances; each click's JoinPoint is
     * made from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CustomDialog.java", NegativeClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "org.velreren.basecore.widget.CustomDialog$Builder$5", "android.view.View", "v", "", "void"), 565);
    }
}
