/*
 * Left-button click listener of the right-to-know dialog, routed through ViewClickAspect the same
 * way as the right button but with a PrivacyClickClosure. Its body only shows the consent
 * reminder. It neither sets the consent flag nor closes the dialog, so the user stays on the
 * dialog.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.view.View;

// Woven AspectJ code: the click body runs inside ViewClickAspect's around advice.
final class RightToKnowDialog$2 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final RightToKnowDialog dialog;
    final Context context;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("RightToKnowDialog.java", RightToKnowDialog$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.selmeno.ui.dialog.RightToKnowDialog$2", "android.view.View", "v", "",
                "void"), 88);
    }

    RightToKnowDialog$2(RightToKnowDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    static final void onClickBody(RightToKnowDialog$2 listener, View view, JoinPoint joinPoint) {
        try {
            // The context captured at creation is the one passed to createAndShow, so the reminder
            // opens on the same context as the dialog.
            listener.dialog.showConsentReminder(listener.context);
        } finally {
            // Placed in finally so afterClick is still reported if showing the reminder throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // The closure receives the same state array layout that PrivacyClickClosure.run unpacks.
        aspect.aroundClick(new PrivacyClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
