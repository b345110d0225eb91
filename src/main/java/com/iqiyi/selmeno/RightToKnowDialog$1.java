/*
 * Right-button click listener of the right-to-know dialog, routed through ViewClickAspect. onClick
 * builds a join point from the static part prepared at class load and packs listener, view and
 * join point into a DismissClickClosure2. It then passes the closure to aroundClick. When the
 * advice runs the closure, onClickBody records consent and dismisses the dialog.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

import com.iqiyi.spkit.SPKit;

// Woven AspectJ code: the click body runs inside ViewClickAspect's around advice.
final class RightToKnowDialog$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final RightToKnowDialog dialog;

    static {
        // Prepared once per class so that each click only has to create the per-call join point
        // with makeJP.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("RightToKnowDialog.java", RightToKnowDialog$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.selmeno.ui.dialog.RightToKnowDialog$1", "android.view.View", "v", "",
                "void"), 94);
    }

    RightToKnowDialog$1(RightToKnowDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(RightToKnowDialog$1 listener, View view, JoinPoint joinPoint) {
        try {
            // Setting this flag makes RightToKnowDialog.showIfNeeded skip the dialog on later
            // calls, because that method checks the same key.
            SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
            listener.dialog.dismiss();
        } finally {
            // Placed in finally so afterClick is still reported if the preference write or dismiss
            // throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // The body runs only when ViewClickAspect's around advice invokes the closure.
        aspect.aroundClick(new DismissClickClosure2(state).linkClosureAndJoinPoint(69648));
    }
}
