/*
 * Moves push callbacks onto a worker thread: the static startAction helpers pack a raw message
 * string plus a channel type into an Intent with one of four actions and start this IntentService,
 * which handles queued intents one at a time. onHandleIntent reads the action and extras and
 * routes to a matching handle method. The message, arrived and clicked paths each look up a
 * ReceiveMessageHandler in HandlerRegistry by sdkType, parse the string into a PushMessage and
 * stamp push_app with setPushApp before calling the handler. If no handler is registered for the
 * sdkType, the paths log an error and drop the message. The PEC action carries pecType instead of
 * sdkType and goes to its own method.
 */
package com.iqiyi.selmeno.fgpush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;
import com.iqiyi.selmeno.HandlerRegistry;
import com.iqiyi.selmeno.ReceiveMessageHandler;

/**
 * <p>
 *     处理消息的IntentService，由{@link FGPushReceiver} 调用
 * </p>
 */
public class FGPushHandleService extends IntentService {
    /**
     * Tag passed to Logger when a message is dropped for an unsupported sdkType.
     */
    private final String logTag = FGPushHandleService.class.getSimpleName();
    /**
     * Action strings are the only link between the start helpers and onHandleIntent, so a helper
     * and its branch must use the same constant.
     */
    private static final String ACTION_ON_MESSAGE = "com.iqiyi.selmeno.fgpush.action.ON_MESSAGE";
    private static final String ACTION_ON_ARRIVED = "com.iqiyi.selmeno.fgpush.action.ON_ARRIVED";
    private static final String ACTION_ON_CLICKED = "com.iqiyi.selmeno.fgpush.action.ON_CLICKED";
    private static final String ACTION_ON_PEC_RECEIVED = "com.iqiyi.selmeno.fgpush.action.ON_PEC_RECEIVED";

    /**
     * Extra keys; SDK_TYPE is set only by the message, arrived and clicked helpers, PEC_TYPE only
     * by the PEC helper.
     */
    private static final String MESSAGE_STRING = "com.iqiyi.selmeno.fgpush.extra.MessageString";
    private static final String SDK_TYPE = "com.iqiyi.selmeno.fgpush.extra.SDKType";
    private static final String PEC_TYPE = "com.iqiyi.selmeno.fgpush.extra.PECType";

    public FGPushHandleService() {
        // Used to name the worker thread, important only for debugging.
        super("FGPushHandleService");
    }

    // 展示通知
    public static void startActionOnMessage(Context context, String messageString, String sdkType) {
        // Explicit Intent, so only this service receives it.
        Intent intent = new Intent(context, FGPushHandleService.class);
        intent.setAction(ACTION_ON_MESSAGE);
        intent.putExtra(MESSAGE_STRING, messageString);
        intent.putExtra(SDK_TYPE, sdkType);
        context.startService(intent);
    }

    // 通知已经展示
    public static void startActionOnArrived(Context context, String messageString, String sdkType) {
        Intent intent = new Intent(context, FGPushHandleService.class);
        intent.setAction(ACTION_ON_ARRIVED);
        intent.putExtra(MESSAGE_STRING, messageString);
        intent.putExtra(SDK_TYPE, sdkType);
        context.startService(intent);
    }

    // 通知被点击
    public static void startActionOnClicked(Context context, String messageString, String sdkType) {
        Intent intent = new Intent(context, FGPushHandleService.class);
        intent.setAction(ACTION_ON_CLICKED);
        intent.putExtra(MESSAGE_STRING, messageString);
        intent.putExtra(SDK_TYPE, sdkType);
        context.startService(intent);
    }

    // PEC消息，暂时没有处理
    public static void startActionOnPECReceived(Context context, String messageString, String pecType) {
        Intent intent = new Intent(context, FGPushHandleService.class);
        intent.setAction(ACTION_ON_PEC_RECEIVED);
        intent.putExtra(MESSAGE_STRING, messageString);
        intent.putExtra(PEC_TYPE, pecType);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent to onHandleIntent; such calls are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            final String messageString = intent.getStringExtra(MESSAGE_STRING);
            final String sdkType = intent.getStringExtra(SDK_TYPE);
            // Each extra is read for every action, so for a given intent one of sdkType and
            // pecType is null.
            final String pecType = intent.getStringExtra(PEC_TYPE);

            // An action matching none of the four constants falls through and is ignored without a
            // log.
            if (ACTION_ON_MESSAGE.equals(action)) {
                handleMessage(messageString, sdkType);
            } else if (ACTION_ON_ARRIVED.equals(action)) {
                handleArrived(messageString, sdkType);
            } else if (ACTION_ON_CLICKED.equals(action)) {
                handleClicked(messageString, sdkType);
            } else if (ACTION_ON_PEC_RECEIVED.equals(action)) {
                handlePecReceived(messageString, pecType);
            }
        }
    }

    /**
     * 显示通知
     */
    private void handleMessage(String messageString, String sdkType) {
        // The registry decides which sdkType values are supported; null means none is registered
        // for this channel.
        ReceiveMessageHandler handler = HandlerRegistry.getInstance().getHandler(sdkType);
        if (handler == null) {
            Logger.error(logTag, "not support sdkType " + sdkType);
            return;
        }
        PushMessage message = handler.parse(messageString);
        // push_app must be set before dispatch so the handler sees the mapped code, e.g. sdkType
        // "1" gives push_app 5.
        message.setPushApp(sdkType);
        handler.dispatchMessage(this, message);
    }

    /**
     * 收到通知，直接展示
     */
    private void handleArrived(String messageString, String sdkType) {
        ReceiveMessageHandler handler = HandlerRegistry.getInstance().getHandler(sdkType);
        if (handler == null) {
            Logger.error(logTag, "not support sdkType " + sdkType);
            return;
        }

        PushMessage message = handler.parse(messageString);
        message.setPushApp(sdkType);
        // onReceived runs before onShown, so a handler sees the receipt before the display event
        // for the same message.
        handler.onReceived(message);
        handler.onShown(message);
    }

    private void handleClicked(String messageString, String sdkType) {
        ReceiveMessageHandler handler = HandlerRegistry.getInstance().getHandler(sdkType);
        if (handler == null) {
            Logger.error(logTag, "not support sdkType " + sdkType);
            return;
        }

        PushMessage message = handler.parse(messageString);
        message.setPushApp(sdkType);
        // The service itself is passed as the Context for the click handling.
        handler.onNotificationClick(this, message);
    }

    private void handlePecReceived(String messageString, String pecType) {
    }
}
