/*
 * Handles a click on the in-app notification banner. onClick builds an AspectJ join point and
 * passes a NotificationClickClosure to ViewClickAspect.guardDebounceClick; when that closure runs,
 * performClick opens the intent built for the push message and fades the banner out. The static
 * join point is built once, when the class loads.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.selmeno.fgpush.msg.PushMessage;

class NotificationClickListener implements View.OnClickListener {

    /**
     * Set by the static initializer before any instance can handle a click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final NotificationToast toast;
    final Context context;
    final PushMessage message;

    NotificationClickListener(NotificationToast toast, Context context, PushMessage message) {
        this.toast = toast;
        this.context = context;
        this.message = message;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NotificationToast.java", NotificationClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.selmeno.fgpush.ui.NotificationToast$3", "android.view.View", "v", "", "void"),
                211);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because NotificationToast passes an application context,
     * which cannot start an activity without it. The finally block reports the click to
     * ViewClickAspect even if starting the activity throws.
     */
    static final void performClick(final NotificationClickListener notificationClickListener, View v, JoinPoint joinPoint) {
        try {
            Intent intent = ReceiveMessageHandler.createIntent(notificationClickListener.context, notificationClickListener.message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationClickListener.context.startActivity(intent);
            notificationClickListener.toast.dismissWithAnimation(notificationClickListener.context);
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // The click body runs only if guardDebounceClick invokes the closure, whose run calls
        // performClick.
        ViewClickAspect.getInstance().guardDebounceClick(new NotificationClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
