/*
 * Handles a confirm-button press when no callback was given. onClick sends the click through
 * PositiveDismissAction and ViewClickAspect's guardDebounceClick, the same route the calling
 * variant uses.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class PositiveDismissListener implements View.OnClickListener {
    final CustomDialog.Builder builder;
    final CustomDialog dialog;
    PositiveDismissListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        ViewClickAspect.getInstance().guardDebounceClick(
                new PositiveDismissAction(
                        new Object[]{this, v, point}
                ).linkClosureAndJoinPoint(69648)
        );
    }

    /**
     * Only closes the dialog, and only while the Builder's autoDismiss is true, so with
     * autoDismiss false the press does nothing visible; onViewClick is reported in finally either
     * way.
     */
    static final void performClick(PositiveDismissListener listener, View view, JoinPoint joinPoint) {
        try {
            if (listener.builder.autoDismiss) {
                listener.dialog.dismiss();
            }
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }

    }

    /**
     * Set once by the static initializer and shared by all instances for the JoinPoint built on
     * each click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CustomDialog.java", PositiveDismissListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "org.velreren.basecore.widget.CustomDialog$Builder$4", "android.view.View", "v", "", "void"), 546);
    }
}
