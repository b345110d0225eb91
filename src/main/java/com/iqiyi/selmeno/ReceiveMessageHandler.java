/*
 * Base for push receive handlers: subclasses supply parse, and this class decides whether and how
 * a parsed message is shown. dispatchMessage always reports receipt first. It then checks login
 * and the in-app setting, and shows the message either as a notification chosen by the content
 * model's show type or as a floating toast. A show pingback follows only when something was
 * displayed. Receive and show pingbacks go out through PushPbParam, with floating mapped to
 * prtype.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iqiyi.selmeno.fgpush.FloatPushService;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;
import com.iqiyi.selmeno.pingback.params.PushPbParam;

public abstract class ReceiveMessageHandler {
    /**
     * Created on first use by the subclass parse methods and then reused for every message of that
     * handler.
     */
    MessageParser parser;


    /**
     * Generates the Intent that opens the page of the given message
     */
    public static Intent createIntent(Context context, final PushMessage pushMessage) {
        // Only the message URI is set, with no component or action, so the system chooses the
        // target activity by matching that data.
        Intent intent = new Intent();
        intent.setData(pushMessage.createUri());
        return intent;
    }


    public abstract PushMessage parse(String msg);

    /**
     * message showed
     */
    public void onShown(PushMessage message) {
        // Override point for show handling; by default it sends the show pingback.
        reportShow(message);
    }

    public void onReceived(PushMessage message) {
        // Override point for receive handling; subclasses such as PushDisplayHandler can silence
        // it through reportReceive.
        reportReceive(message);
    }


    /**
     * Opens the page of a clicked notification
     */
    public void onNotificationClick(Context context, PushMessage message) {
        // Without a context no intent can be started, so a null context is only logged.
        if (context == null) {
            DynamicLog.error("ReceiveMessageHandler",
                    "onNotificationClick context is null cannot start push page");
            return;
        }

        WebRouter.getInstance();
        WebRouter.route(new IntentRouteTask(context, createIntent(context, message)));
    }


    /**
     * After receiving the message, we will determine whether the condition is sufficient and decide whether to display it
     */
    public void dispatchMessage(Context context, PushMessage message) {
        // Runs before any check, so a receive pingback goes out even for messages that are never
        // shown.
        onReceived(message);

        // Stops without showing anything when the user is not logged in or shouldShowInApp returns
        // false.
        if (!LoginInit.getInstance().isLoggedIn() || !shouldShowInApp(message)) {
            return;
        }
        // notifications are disabled: fall back to a floating message
        if (!NotificationHelper.getInstance(context).areNotificationsEnabled2(context)) {
            // The floating fallback exists only below API 25. On API 25 and later, with
            // notifications disabled, nothing is shown and no show pingback is sent.
            if (Build.VERSION.SDK_INT < 25) {
                if (!FloatWindowPermission.getInstance().isGranted()) {
                    // no floating-window permission: keep the message for the float push service
                    FloatPushService.saveFloatPushMessage(message);
                } else {
                    // Set before onShown so that reportShow sends prtype 1 for the floating
                    // display.
                    message.floating = true;
                    NotificationToast.getInstance().init(context);
                    NotificationToast.getInstance().showDelayed(context, message);
                    onShown(message);
                }
            }
        } else {
            showNotificationByType(context, message);
            onShown(message);
        }
    }

    private boolean shouldShowInApp(PushMessage message) {
        // True when there is no content model, when showInApp is exactly "1", or when the pingback
        // client is not connected. For example, showInApp "0" with a connected client suppresses
        // the message.
        return message.contentModel == null || "1".equals(message.contentModel.getShowInApp()) ||
                !PingbackClient.getInstance().isConnected();
    }

    /**
     * Synchronized on the handler instance, so concurrent dispatches through the same handler post
     * one at a time.
     */
    synchronized void showNotificationByType(Context context, PushMessage message) {
        if (message == null || context == null) {
            return;
        }
        int showType = 0;
        try {
            // A null content model or a non-numeric show type throws; it is logged as a warning
            // and the show type stays 0, the plain notification.
            showType =Integer.parseInt(message.contentModel.getShowType());
        } catch (Exception e) {
            DynamicLog.warn("ReceiveMessageHandler",e.getMessage());
        }
        NotificationFactory notificationFactory = new NotificationFactory(context);
        // The notification id is msgId cut down to int, so a later message with the same id
        // replaces the earlier notification. Show types 1, 2, 3 and 4 pick extra content, custom,
        // big image and image icon; anything else posts the plain builder.
        switch (showType) {
            case 1:
                notificationFactory.showExtraContentNotification((int) message.msgId, message);
                break;
            case 2:
                notificationFactory.showCustomNotification((int) message.msgId, message);
                break;
            case 3:
                notificationFactory.showBigImageNotification((int) message.msgId, message);
                break;
            case 4:
                notificationFactory.showNotification((int) message.msgId, message);
                break;
            case 0:
            default:
                notificationFactory.notifyMessage((int) message.msgId, message);
                break;

        }

    }

    void reportShow(PushMessage message) {
        // newsId and msgId are sent as strings, and viewType is cut down to int for msgtype.
        new PushPbParam(String.valueOf(message.msgId))
                .show()
                .setContid(String.valueOf(message.newsId))
                .setPrtype(message.floating ? 1 : 0)
                .setMsgtype((int) message.viewType)
                .setPush_app(message.push_app)
                .send();
    }

    void reportReceive(PushMessage message) {
        // Same parameters as reportShow, but sent as a receive event.
        new PushPbParam(String.valueOf(message.msgId))
                .receive()
                .setContid(String.valueOf(message.newsId))
                .setPrtype(message.floating ? 1 : 0)
                .setMsgtype((int) message.viewType)
                .setPush_app(message.push_app)
                .send();
    }
}
